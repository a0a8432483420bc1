/*
 * Maps a JSON object carrying an integer id and a nume_complet string.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AntrenorCerutDto(
    val id: Int,
    @SerialName("nume_complet") val numeComplet: String,
)
