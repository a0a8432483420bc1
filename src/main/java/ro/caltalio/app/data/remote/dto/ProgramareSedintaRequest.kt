package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Propunerea de programare a unei ședințe private. */
@Serializable
data class ProgramareSedintaRequest(
    @SerialName("sala_id") val salaId: Int?,
    val zi: String,
    @SerialName("ora_inceput") val oraInceput: String,
    @SerialName("ora_sfarsit") val oraSfarsit: String,
    @SerialName("stil_id") val stilId: Int?,
    val tema: String?,
    val mesaj: String?,
)
