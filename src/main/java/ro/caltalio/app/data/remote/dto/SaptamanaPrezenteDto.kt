package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Prezența agregată pe tranșe săptămânale.
@Serializable
data class SaptamanaPrezenteDto(
    @SerialName("de_la") val deLa: String,
    val prezente: Int
)
