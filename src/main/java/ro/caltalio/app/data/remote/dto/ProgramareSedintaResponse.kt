package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Ședința programată și avertismentele programării. */
@Serializable
data class ProgramareSedintaResponse(
    val sedinta: SedintaPrivataDto,
    val avertismente: List<String> = emptyList(),
)
