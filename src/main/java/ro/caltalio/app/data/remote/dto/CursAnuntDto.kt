package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Curs dintr-un anunț; zile este opțional (implicit gol). */
@Serializable
data class CursAnuntDto(
    val id: Int,
    val nume: String,
    val zile: String = "",
)
