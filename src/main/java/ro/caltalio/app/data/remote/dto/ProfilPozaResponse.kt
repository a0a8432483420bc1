/*
 * Wraps a single UtilizatorDto under the utilizator key when serialized.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ProfilPozaResponse(
    val utilizator: UtilizatorDto
)
