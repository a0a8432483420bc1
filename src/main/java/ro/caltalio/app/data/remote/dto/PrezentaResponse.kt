/*
 * Decodes a JSON object holding a PrezentaDto list with three integer counts; fise is optional and
 * falls back to null when its key is missing.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PrezentaResponse(
    val prezente: List<PrezentaDto>,
    val total: Int,
    @SerialName("prezente_efective") val prezenteEfective: Int,
    val procent: Int,
    val fise: List<FisaScurtaDto>? = null,
)
