package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ── Cursant detail ────────────────────────────────────────────────────────────

@Serializable
data class CursantDto(
    @SerialName("membru_id") val membruId: Int,
    @SerialName("nume_complet") val numeComplet: String,
    val telefon: String? = null,
    @SerialName("poza_url") val pozaUrl: String? = null,
    val legatura: String? = null,
    val grade: List<GradCursantDto> = emptyList(),
    val cursuri: List<CursCursantDto> = emptyList(),
    @SerialName("prezente_30_zile") val prezente30Zile: Int = 0,
    @SerialName("ultima_prezenta") val ultimaPrezenta: String? = null,
    val urmatoarea: UrmatoareaRezervareDto? = null,
)
