package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Mută sesiunea în altă zi și la alte ore. */
@Serializable
data class MutaSesiuneRequest(
    val data: String,
    @SerialName("ora_inceput") val oraInceput: String,
    @SerialName("ora_sfarsit") val oraSfarsit: String?,
)
