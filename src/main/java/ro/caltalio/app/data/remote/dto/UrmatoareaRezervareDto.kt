package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Următoarea rezervare a unui cursant. */
@Serializable
data class UrmatoareaRezervareDto(
    val data: String,
    @SerialName("ora_inceput") val oraInceput: String? = null,
    val curs: String,
)
