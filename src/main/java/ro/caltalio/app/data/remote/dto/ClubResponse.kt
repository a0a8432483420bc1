package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Răspuns cu un club — body `{club}`. */
@Serializable
data class ClubResponse(val club: ClubDto)
