/*
 * Holds the user's personal data decoded with kotlinx.serialization; only the role list is
 * required, and absent fields fall back to null or empty defaults. Two getters derive role flags
 * from that list.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Datele personale ale utilizatorului.
 *
 * Doar [roluri] e obligatoriu; orice alt câmp lipsă primește valoarea implicită la decode.
 */
@Serializable
data class PersonalDto(
    val roluri: List<String>,
    val eu: EuDto? = null,
    @SerialName("acum_local") val acumLocal: String? = null,
    val acum: List<ProgramareDto> = emptyList(),
    val calendar: List<ProgramareDto> = emptyList(),
    val urmatoarea: ProgramareDto? = null,
    val cereri: CereriDeDecisDto = CereriDeDecisDto(),
    @SerialName("de_verificat") val deVerificat: List<FisaPrezentaDto> = emptyList(),
    val cursanti: PulsCursantiDto? = null,
    val luna: LunaDto? = null,
    val cotizatii: CotizatiiLunaDto? = null,
    val club: ClubRezumatDto? = null,
) {
    /**
     * The match is exact and case-sensitive, so "Manager" gives false, as does an empty role list.
     */
    val esteManager: Boolean get() = "manager" in roluri
    /**
     * Getters without a backing field are recomputed on each access and are not serialized; both
     * flags can be true at once.
     */
    val esteInstructor: Boolean get() = "instructor" in roluri
}
