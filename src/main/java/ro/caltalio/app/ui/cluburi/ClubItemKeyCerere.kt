/*
 * Returns key(items[i]), so clubs that map to equal keys give equal results for their indices.
 */
package ro.caltalio.app.ui.cluburi

import ro.caltalio.app.data.remote.dto.ClubDto

/**
 * Same index-to-key mapping as ClubItemKeyDeAlaturat; i must index items.
 */
class ClubItemKeyCerere(private val key: (ClubDto) -> Any, private val items: List<ClubDto>) : (Int) -> Any {
    override fun invoke(i: Int): Any =
        key(items[i])
}
