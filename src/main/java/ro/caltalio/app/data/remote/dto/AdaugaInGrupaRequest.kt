package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request payload pentru adăugarea unui membru într-o grupă.
 * Câmpurile nule nu sunt trimise.
 */
@Serializable
data class AdaugaInGrupaRequest(
    @SerialName("membru_id") val membruId: Int? = null,
    val sugestii: Boolean? = null
)
