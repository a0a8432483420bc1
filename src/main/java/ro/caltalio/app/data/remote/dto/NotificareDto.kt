package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only data and nou may be missing from the JSON; they then default to null and false.
 */
@Serializable
data class NotificareDto(
    val tip: String,
    val id: Int,
    val titlu: String,
    val stare: String,
    val detaliu: String,
    val data: String? = null,
    val nou: Boolean = false,
)
