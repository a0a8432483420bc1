/*
 * A single shared instance, so no object is created per call.
 */
package ro.caltalio.app.ui.cluburi

/**
 * Ignores its argument and always yields null, whatever item it gets.
 */
object ClubItemNoContentTypeDeAlaturat : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
