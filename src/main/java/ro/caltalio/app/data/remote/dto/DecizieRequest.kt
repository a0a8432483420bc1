package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Cerere care trimite o decizie.
 */
@Serializable
data class DecizieRequest(
    val decizie: String,
)
