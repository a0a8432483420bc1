package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Răspuns fără câmpuri. */
@Serializable
class EmptyResponse
