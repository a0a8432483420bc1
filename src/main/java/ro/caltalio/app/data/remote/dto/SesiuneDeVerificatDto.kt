/*
 * Decodes one record from JSON, pairing an id and the curs string with a nested SalaZonaDto and
 * FereastraVerificareDto.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SesiuneDeVerificatDto(
    val id: Int,
    val curs: String,
    val sala: SalaZonaDto,
    val fereastra: FereastraVerificareDto
)
