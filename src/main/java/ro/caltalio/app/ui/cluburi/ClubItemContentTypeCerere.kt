/*
 * Gives the content type for list position i by passing items[i] to contentType; an index outside
 * items throws.
 */
package ro.caltalio.app.ui.cluburi

import ro.caltalio.app.data.remote.dto.ClubDto

/**
 * Same mapping as ClubItemContentTypeDeAlaturat, delegating to contentType by index.
 */
class ClubItemContentTypeCerere(
    private val contentType: (ClubDto) -> Any?,
    private val items: List<ClubDto>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? =
        contentType(items[i])
}
