/*
 * Serializable pair of strings, encoded under the snake_case JSON keys parola_actuala and
 * parola_noua.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SchimbaParolaRequest(
    @SerialName("parola_actuala") val parolaActuala: String,
    @SerialName("parola_noua") val parolaNoua: String,
)
