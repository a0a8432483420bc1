package ro.caltalio.app.ui.anunturi

// Message shown when the server cannot be reached.
private const val EROARE_RETEA = "Nu s-a putut contacta serverul. Verifica conexiunea."
