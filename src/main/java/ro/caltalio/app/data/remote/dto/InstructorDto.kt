package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Un instructor al clubului și starea înscrierii mele la el. */
@Serializable
data class InstructorDto(
    val id: Int,
    @SerialName("nume_complet") val numeComplet: String,
    @SerialName("poza_url") val pozaUrl: String? = null,
    @SerialName("status_inscriere") val statusInscriere: String? = null,
    @SerialName("rol_eticheta") val rolEticheta: String? = null,
)
