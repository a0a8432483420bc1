/*
 * Decodes one course participant from JSON, mapping snake_case keys to properties; only id and
 * numeComplet are required, and missing counters default to 0, with tinta defaulting to 24.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ParticipantCursDto(
    val id: Int,
    @SerialName("nume_complet") val numeComplet: String,
    @SerialName("poza_url") val pozaUrl: String? = null,
    val procent: Int = 0,
    val prezente: Int = 0,
    val tinta: Int = 24,
    @SerialName("stabilit_de_antrenor") val stabilitDeAntrenor: Boolean = false,
)
