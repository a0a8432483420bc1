/*
 * Stateless singleton; every caller shares one instance that returns null.
 */
package ro.caltalio.app.ui.cluburi

/**
 * Identical to ClubItemNoContentTypeDeAlaturat: null for every argument.
 */
object ClubItemNoContentTypeCerere : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
