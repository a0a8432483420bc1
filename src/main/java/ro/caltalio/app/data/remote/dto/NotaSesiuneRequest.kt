package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Nota sesiunii; null o șterge. */
@Serializable
data class NotaSesiuneRequest(val nota: String?)
