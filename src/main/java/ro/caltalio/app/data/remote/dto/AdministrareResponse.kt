package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Wrapper pentru răspunsul `{ grupuri: [...] }`.
 */
@Serializable
data class AdministrareResponse(
    val grupuri: List<GrupAdministrareDto> = emptyList()
)
