package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Corpul erorii din [ApiErrorEnvelope]: codul de verificat și mesajul de afișat. */
@Serializable
data class ApiErrorBody(val code: String, val message: String)
