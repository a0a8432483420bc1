package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Anunțurile clubului și ce pot posta. */
@Serializable
data class AnunturiResponse(
    val anunturi: List<AnuntDto> = emptyList(),
    @SerialName("optiuni_postare") val optiuniPostare: OptiuniPostareDto,
)
