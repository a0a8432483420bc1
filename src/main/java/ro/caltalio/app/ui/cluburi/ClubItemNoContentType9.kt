package ro.caltalio.app.ui.cluburi

/**
 * Identical to ClubItemNoContentType5: null for every argument.
 */
object ClubItemNoContentType9 : (Any?) -> Nothing? {
    override fun invoke(o: Any?) = null
}
