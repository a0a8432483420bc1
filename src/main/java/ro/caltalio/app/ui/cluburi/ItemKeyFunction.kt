/*
 * Adapts a per-club key lambda to an index lookup into items; an index outside items throws.
 */
package ro.caltalio.app.ui.cluburi

import ro.caltalio.app.data.remote.dto.ClubDto

class ItemKeyFunction(
    private val key: (ClubDto) -> Any?,
    private val items: List<ClubDto>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
