package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Body minim pentru endpoint-uri ce primesc un singur membru_id. */
@Serializable
data class MembruRequest(
    @SerialName("membru_id") val membruId: Int
)
