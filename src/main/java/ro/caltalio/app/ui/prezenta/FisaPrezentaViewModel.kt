package ro.caltalio.app.ui.prezenta

/** Mesaj afișat când serverul nu poate fi contactat. */
private const val FARA_RETEA = "Nu s-a putut contacta serverul. Verifica conexiunea."
