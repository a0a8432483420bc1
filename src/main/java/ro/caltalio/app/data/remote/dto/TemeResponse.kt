package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Temele discuției, după o propunere sau o decizie. */
@Serializable
data class TemeResponse(
    val teme: List<TemaDto> = emptyList(),
    @SerialName("total_voturi") val totalVoturi: Int = 0,
)
