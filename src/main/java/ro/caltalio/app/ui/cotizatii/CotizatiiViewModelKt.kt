@file:JvmName("CotizatiiViewModelKt")

package ro.caltalio.app.ui.cotizatii

/**
 * Message for failing to reach the server; private to this file.
 */
private const val EROARE_RETEA = "Nu s-a putut contacta serverul. Verifica conexiunea."
