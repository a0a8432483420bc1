/*
 * Location payload of latitude, longitude and accuracy, serialized with kotlinx.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The accuracy field is written under the key acuratete_m; simulata is false unless a caller sets
 * it.
 */
@Serializable
data class LocatieRequest(
    val lat: Double,
    val lng: Double,
    @SerialName("acuratete_m") val acuratetaM: Double,
    val simulata: Boolean = false,
)
