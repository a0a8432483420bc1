/*
 * Three required string fields, kept unparsed, so any format checks happen wherever they are read.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FereastraVerificareDto(
    @SerialName("de_la") val deLa: String,
    val pana: String,
    val tinta: String,
)
