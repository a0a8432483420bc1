/*
 * Request body serialized with JSON keys matching TarifeDto, minus the evidenta_pornita field,
 * sending amounts as nullable strings.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The approval flag has no default and must always be given; both amounts default to null.
 */
@Serializable
data class TarifeRequest(
    @SerialName("necesita_aprobare") val necesitaAprobare: Boolean,
    @SerialName("tarif_sedinta") val tarifSedinta: String? = null,
    @SerialName("cotizatie_lunara") val cotizatieLunara: String? = null,
)
