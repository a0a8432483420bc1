package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Raspuns care contine o singura sedinta. */
@Serializable data class SedintaPrivataResponse(
    val sedinta: SedintaPrivataDto
)
