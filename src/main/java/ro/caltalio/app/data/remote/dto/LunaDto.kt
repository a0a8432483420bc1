package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Luna curentă pe dashboard-ul personalului. */
@Serializable
class LunaDto
