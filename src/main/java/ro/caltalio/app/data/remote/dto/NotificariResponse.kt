package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Both fields lack defaults, so decoding fails if either key is missing.
 */
@Serializable
data class NotificariResponse(
    val necitite: Int,
    val notificari: List<NotificareDto>,
)
