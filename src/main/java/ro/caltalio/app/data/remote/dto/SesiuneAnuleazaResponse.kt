/*
 * Serializable response wrapping a single SesiuneDto in its sesiune field.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SesiuneAnuleazaResponse(
    val sesiune: SesiuneDto,
)
