package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Un grad al cursantului din fișă. */
@Serializable
data class GradFisaDto(
    val id: Int,
    val stil: String? = null,
    @SerialName("nume_grad") val numeGrad: String,
    @SerialName("data_obtinerii") val dataObtinerii: String? = null,
    val note: String? = null,
)
