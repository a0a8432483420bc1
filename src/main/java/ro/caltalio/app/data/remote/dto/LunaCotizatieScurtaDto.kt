package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Luna curentă din cotizația unui cursant. */
@Serializable
data class LunaCotizatieScurtaDto(
    val luna: String,
    val nume: String,
    val achitata: Boolean = false,
    val ramas: String? = null,
)
