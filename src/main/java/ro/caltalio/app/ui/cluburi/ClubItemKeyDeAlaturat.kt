/*
 * Adapts a per-club key function to a position: index i is looked up in items, then keyed.
 */
package ro.caltalio.app.ui.cluburi

import ro.caltalio.app.data.remote.dto.ClubDto

/**
 * Turns a list index into that club's key; i must index items.
 */
class ClubItemKeyDeAlaturat(private val key: (ClubDto) -> Any, private val items: List<ClubDto>) : (Int) -> Any {
    override fun invoke(i: Int): Any =
        key(items[i])
}
