/*
 * Serializable record holding a nested PrezentaSesiuneDto; a missing sursa decodes as "antrenor"
 * and a missing discutie as false.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PrezentaDto(
    val id: Int,
    val prezent: Boolean,
    val sursa: String = "antrenor",
    val sesiune: PrezentaSesiuneDto,
    val discutie: Boolean = false
)
