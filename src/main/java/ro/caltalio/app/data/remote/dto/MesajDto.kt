/*
 * Describes one message deserialized from JSON by kotlinx.serialization, with snake_case keys
 * mapped to properties through SerialName.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, text and creat_la must appear in the JSON, because every other property has a default.
 */
@Serializable
data class MesajDto(
    val id: Int,
    val text: String,
    @SerialName("creat_la") val creatLa: String,
    val autor: DiscutieAutorDto? = null,
    @SerialName("al_meu") val alMeu: Boolean = false,
    val sters: Boolean = false,
    val eticheta: String? = null,
    /** Dacă user-ul curent poate șterge mesajul. */
    @SerialName("poate_sterge") val poateSterge: Boolean = false
)
