package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** O lună de cotizație: cheia [luna] (AAAA-LL), numele ei, dacă e achitată și cât a rămas. */
@Serializable
data class LunaCotizatieDto(
    val luna: String,
    val nume: String,
    val achitata: Boolean = false,
    val ramas: String? = null,
)
