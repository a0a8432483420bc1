package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Lista publică a cluburilor. */
@Serializable
data class CluburiPubliceResponse(
    val cluburi: List<ClubDto> = emptyList(),
)
