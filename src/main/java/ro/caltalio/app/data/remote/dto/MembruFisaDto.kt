package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Cursantul din fișă. */
@Serializable
data class MembruFisaDto(
    val id: Int,
    @SerialName("nume_complet") val numeComplet: String,
    val telefon: String? = null,
    val email: String? = null,
    @SerialName("poza_url") val pozaUrl: String? = null,
)
