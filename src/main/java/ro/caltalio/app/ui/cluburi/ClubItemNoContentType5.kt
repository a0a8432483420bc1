package ro.caltalio.app.ui.cluburi

/**
 * Ignores its argument and always yields null, whatever item it gets.
 */
object ClubItemNoContentType5 : (Any?) -> Nothing? {
    override fun invoke(o: Any?) = null
}
