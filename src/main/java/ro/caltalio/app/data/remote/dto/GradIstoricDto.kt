/*
 * Decodes one JSON record with kotlinx.serialization; id, stil_id and nume_grad must be present,
 * and any missing optional key decodes as null.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GradIstoricDto(
    val id: Int,
    @SerialName("stil_id") val stilId: Int,
    val stil: String? = null,
    @SerialName("nume_grad") val numeGrad: String,
    @SerialName("data_obtinerii") val dataObtinerii: String? = null,
    @SerialName("acordat_de") val acordatDe: String? = null,
    val note: String? = null
)
