/*
 * Holds a labeled span as three strings, with start and end kept as unparsed text.
 */
package ro.caltalio.app.ui.sedinteprivate

data class Interval(val eticheta: String, val deLa: String, val panaLa: String)
