/*
 * Serializable wrapper whose one required field, mesaj, nests a MesajDto object.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MesajResponse(
    val mesaj: MesajDto
)
