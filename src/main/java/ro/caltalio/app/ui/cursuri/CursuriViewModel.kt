package ro.caltalio.app.ui.cursuri

/**
 * File-private, so only code in CursuriViewModel.kt can read these.
 */
private const val FARA_ANTRENOR = "trainer_required"
private const val FARA_CLUB = "club_required"
