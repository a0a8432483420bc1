package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Itemul este `{id, nume}`. */
@Serializable
data class ClubMiniDto(val id: Int, val nume: String)
