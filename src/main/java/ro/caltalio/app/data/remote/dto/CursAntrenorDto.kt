/*
 * Holds one course record for kotlinx.serialization, reading the snake_case time keys and using
 * defaults for absent keys.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, nume, oraInceput and oraSfarsit lack defaults, so JSON missing any of them fails to
 * decode.
 */
@Serializable
data class CursAntrenorDto(
    val id: Int,
    val nume: String,
    val stil: String? = null,
    val zile: String = "",
    @SerialName("ora_inceput") val oraInceput: String,
    @SerialName("ora_sfarsit") val oraSfarsit: String,
    val capacitate: Int? = null,
    val locatie: String? = null,
    val activ: Boolean = true,
    val rol: String = "principal",
    val cursanti: Int = 0,
    val urmatoarea: SesiuneCursDto? = null
)
