package ro.caltalio.app.ui.cluburi

import ro.caltalio.app.data.remote.dto.ClubDto

class ItemContentTypeFunction(
    private val contentType: (ClubDto) -> Any?,
    private val items: List<ClubDto>
) : (Int) -> Any? {
    /**
     * Same index rule as ItemKeyFunction: index must lie within the bounds of items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
