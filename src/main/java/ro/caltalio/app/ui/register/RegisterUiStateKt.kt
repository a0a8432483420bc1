package ro.caltalio.app.ui.register

/** Slug-ul clubului implicit. */
const val SLUG_CLUB_IMPLICIT = "academia-exemplu"
