package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Body pentru propunerea unei teme noi — doar titlul.
 */
@Serializable
data class TemaNouaRequest(
    val titlu: String,
)
