/*
 * Serializable data holder whose fields map one-to-one to serialized keys, with snake_case keys
 * such as creat_la mapped onto camelCase properties.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, scop, catre, titlu and text lack defaults, so decoding fails without them; other absent
 * fields become false or null.
 */
@Serializable
data class AnuntDto(
    val id: Int,
    val scop: String,
    val catre: String,
    val titlu: String,
    val text: String,
    val fixat: Boolean = false,
    val autor: PersoanaDto? = null,
    @SerialName("creat_la") val creatLa: String? = null,
    val editat: Boolean = false,
    val nou: Boolean = false,
    @SerialName("poate_modifica") val poateModifica: Boolean = false,
)
