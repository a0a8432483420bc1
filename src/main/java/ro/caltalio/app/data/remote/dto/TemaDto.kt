/*
 * Describes a proposed topic as decoded from JSON, with snake_case keys mapped through SerialName
 * and the accepted or rejected flags derived from the raw status string.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * O tema propusa, cu voturile si procentul ei.
 */
@Serializable
data class TemaDto(
    val id: Int,
    val titlu: String,
    val status: String,
    @SerialName("propusa_de") val propusaDe: PropusaDeDto? = null,
    val voturi: Int,
    val procent: Int,
    val lider: Boolean,
    @SerialName("votata_de_mine") val votataDeMine: Boolean,
) {
    val acceptata: Boolean get() = status == "acceptata"
    val respinsa: Boolean get() = status == "respinsa"

    /**
     * Known status values; any other string leaves both acceptata and respinsa false.
     */
    companion object {
        const val STATUS_ACCEPTATA = "acceptata"
        const val STATUS_RESPINSA = "respinsa"
        const val STATUS_PROPUSA = "propusa"
    }
}
