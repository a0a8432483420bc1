/*
 * Wraps a per-club contentType function so it can be called with a list index, looking the club up
 * in items.
 */
package ro.caltalio.app.ui.cluburi

import ro.caltalio.app.data.remote.dto.ClubDto

/**
 * Turns a list index into that club's content type, which may be null.
 */
class ClubItemContentTypeDeAlaturat(
    private val contentType: (ClubDto) -> Any?,
    private val items: List<ClubDto>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? =
        contentType(items[i])
}
