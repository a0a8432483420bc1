/*
 * Carries an integer id and a string that kotlinx.serialization maps to the nume_complet key.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PropusaDeDto(
    val id: Int,
    @SerialName("nume_complet") val numeComplet: String
)
