/*
 * Holds a decoded summary and list, each defaulting when absent from input.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CursantiResponse(
    val rezumat: RezumatCursantiDto = RezumatCursantiDto(),
    val cursanti: List<CursantDto> = emptyList(),
)
