package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Adaugă un cursant după telefon. */
@Serializable
data class AdaugaCursantRequest(val telefon: String)
