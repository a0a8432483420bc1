/*
 * Holds the enrollment stage the server returns, decoded with kotlinx.serialization; snake_case
 * JSON keys map to the renamed fields, and absent fields take their defaults, so a missing etapa
 * reads as ok. The computed flags group the ETAPA_* strings into club and trainer phases for
 * callers.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InrolareDto(
    /** Vezi constantele ETAPA_* */
    val etapa: String = ETAPA_OK,
    val club: ClubMiniDto? = null,
    @SerialName("motiv_refuz") val motivRefuz: String? = null,
    @SerialName("antrenori_ceruti") val antrenoriCeruti: List<AntrenorCerutDto> = emptyList(),
    @SerialName("email_neconfirmat") val emailNeconfirmat: Boolean = false,
    val mesaj: String? = null,
){
    val esteOk: Boolean get() = etapa == ETAPA_OK
    /** Adevărat cât timp sportivul nu are un club aprobat, inclusiv după respingere */
    val faraClub: Boolean get() = etapa == ETAPA_FARA_CLUB || etapa == ETAPA_ASTEAPTA_CLUB || etapa == ETAPA_RESPINS
    /**
     * An etapa string outside the constants below leaves esteOk, faraClub and faraAntrenor all
     * false.
     */
    val faraAntrenor: Boolean get() = etapa == ETAPA_ALEGE_ANTRENOR || etapa == ETAPA_ASTEAPTA_ANTRENOR
}

// Valorile posibile pentru InrolareDto.etapa.
const val ETAPA_OK = "ok"
const val ETAPA_FARA_CLUB = "fara_club"
const val ETAPA_ASTEAPTA_CLUB = "asteapta_club"
const val ETAPA_RESPINS = "respins"
const val ETAPA_ALEGE_ANTRENOR = "alege_antrenor"
const val ETAPA_ASTEAPTA_ANTRENOR = "asteapta_antrenor"
