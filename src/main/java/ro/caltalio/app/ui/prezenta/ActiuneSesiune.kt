/*
 * Declares a fixed set of five per-session actions, with no data or behaviour.
 */
package ro.caltalio.app.ui.prezenta

internal enum class ActiuneSesiune { MUTA, INLOCUITOR, NOTA, ANULEAZA, REACTIVEAZA }
