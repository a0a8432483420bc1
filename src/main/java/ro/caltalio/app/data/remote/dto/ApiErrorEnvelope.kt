package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Plic de eroare din API: `{ "error": { ... } }`.
 */
@Serializable
data class ApiErrorEnvelope(val error: ApiErrorBody)
