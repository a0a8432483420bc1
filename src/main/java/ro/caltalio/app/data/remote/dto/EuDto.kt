package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ── EU ───────────────────────────────────────────────────────────────────────────
@Serializable
data class EuDto(
    @SerialName("nume_complet") val numeComplet: String,
    @SerialName("poza_url")     val pozaUrl: String? = null,
    val grad: GradEuDto? = null
)
