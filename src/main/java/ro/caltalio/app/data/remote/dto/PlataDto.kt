package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** O plată înregistrată. */
@Serializable
data class PlataDto(
    val id: Int,
    val tip: String,
    @SerialName("eticheta_tip") val etichetaTip: String,
    val suma: String? = null,
    val luna: String? = null,
    @SerialName("data_platii") val dataPlatii: String? = null,
)
