package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Geozona unei săli: centru (lat, lng) și rază în metri.
@Serializable
data class SalaZonaDto(
    val alias: String,
    val lat: Double,
    val lng: Double,
    @SerialName("raza_m") val razaM: Int
)
