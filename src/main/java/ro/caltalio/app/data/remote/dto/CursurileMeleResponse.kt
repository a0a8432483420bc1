/*
 * Wraps the cursuri list, which decodes as empty when absent from input.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CursurileMeleResponse(
    val cursuri: List<CursAntrenorDto> = emptyList(),
)
