package ro.caltalio.app.ui.discutie

/** Coduri de eroare dupa care accesul la discutie se considera pierdut. */
internal val CODURI_ACCES_PIERDUT =
    setOf("forbidden", "not_found", "missing_token", "invalid_token")

private const val MESAJ_RETEA = "Nu s-a putut contacta serverul. Verifica conexiunea."

/** Lungimea maxima a unui mesaj. */
const val MAX_MESAJ = 1000

/** Lungimea maxima a titlului unei teme de vot. */
const val MAX_TITLU_TEMA = 100
