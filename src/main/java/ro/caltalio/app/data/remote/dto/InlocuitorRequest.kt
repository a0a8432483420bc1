package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Instructorul care ține sesiunea; null îl scoate. */
@Serializable
data class InlocuitorRequest(@SerialName("instructor_id") val instructorId: Int?)
