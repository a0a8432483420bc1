package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Cursant al unui curs (id, nume, rol), cu progres opțional. */
@Serializable
data class CursCursantDto(
    val id: Int,
    val nume: String,
    val rol: String,
    val progres: Int? = null,
)
