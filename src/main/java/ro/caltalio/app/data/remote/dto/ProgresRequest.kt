package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Progresul setat de antrenor la un curs; null revine la cel calculat din prezențe. */
@Serializable
data class ProgresRequest(
    @SerialName("curs_id") val cursId: Int,
    val procent: Int?,
)
