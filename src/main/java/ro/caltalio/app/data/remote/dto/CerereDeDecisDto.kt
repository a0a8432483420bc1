/*
 * Serializable record with a type, id and title, optional detail, date, member and course ids, a
 * decision flag and warnings; three snake_case keys map to camelCase properties.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property after titlu has a default, so those keys may be absent when decoding.
 */
@Serializable
data class CerereDeDecisDto(
    val tip: String,
    val id: Int,
    val titlu: String,
    val detaliu: String? = null,
    val data: String? = null,
    @SerialName("membru_id") val membruId: Int? = null,
    @SerialName("curs_id") val cursId: Int? = null,
    @SerialName("poate_decide") val poateDecide: Boolean = false,
    val avertismente: List<String> = emptyList(),
)
