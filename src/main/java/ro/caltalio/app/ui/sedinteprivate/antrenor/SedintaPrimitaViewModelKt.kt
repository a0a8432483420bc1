@file:JvmName("SedintaPrimitaViewModelKt")

package ro.caltalio.app.ui.sedinteprivate.antrenor

/** Pauza dupa ultima modificare de camp, inainte de verificare. */
private const val PAUZA_VERIFICARE_MS = 350L

/**
 * Private to this file; SedintePrimiteViewModel repeats the same text inline.
 */
private const val FARA_RETEA = "Nu s-a putut contacta serverul. Verifica conexiunea."
