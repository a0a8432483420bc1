package ro.caltalio.app.ui.profil

/** Lungimea minimă a parolei noi. */
private const val PAROLA_MIN_LEN = 8
