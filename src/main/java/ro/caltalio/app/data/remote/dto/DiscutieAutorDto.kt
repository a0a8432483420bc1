package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Autor minimal al unui mesaj de discuţie.
@Serializable
data class DiscutieAutorDto(
    val id: Int,
    @SerialName("nume_complet") val numeComplet: String,
    val grad: String? = null,
    val antrenor: Boolean = false,
)
