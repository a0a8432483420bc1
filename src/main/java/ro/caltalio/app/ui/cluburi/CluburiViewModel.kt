package ro.caltalio.app.ui.cluburi

/** Mesajul afisat cand serverul nu poate fi contactat. */
private const val EROARE_RETEA = "Nu s-a putut contacta serverul. Verifica conexiunea."
