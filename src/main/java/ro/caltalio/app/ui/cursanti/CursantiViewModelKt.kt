@file:JvmName("CursantiViewModelKt")

package ro.caltalio.app.ui.cursanti

/**
 * This text is used for NetworkError both when loading and when adding.
 */
internal const val EROARE_RETEA: String =
    "Nu s-a putut contacta serverul. Verifica conexiunea."
