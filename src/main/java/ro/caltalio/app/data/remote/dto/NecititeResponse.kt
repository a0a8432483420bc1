package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Câte au rămas necitite. */
@Serializable
data class NecititeResponse(val necitite: Int = 0)
