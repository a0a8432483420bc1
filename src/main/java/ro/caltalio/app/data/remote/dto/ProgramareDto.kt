package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// O programare primită de la server; câmpurile opționale au valori implicite.
@Serializable
data class ProgramareDto(
    val tip: String,
    val id: Int,
    val titlu: String,
    val detaliu: String? = null,
    val instructor: String? = null,
    val data: String,
    @SerialName("ora_inceput") val oraInceput: String,
    @SerialName("ora_sfarsit") val oraSfarsit: String,
    @SerialName("in_desfasurare") val inDesfasurare: Boolean = false,
    @SerialName("incepe_in_min") val inceputInMin: Int = 0,
    @SerialName("pana_la_sfarsit_min") val panaLaSfarsitMin: Int = 0,
    @SerialName("durata_min") val durataMin: Int = 0,
    val locatie: String? = null,
    @SerialName("navigare_url") val navigareUrl: String? = null,
    val participanti: Int? = null,
    val capacitate: Int? = null,
    val persoane: List<ChipPersoanaDto> = emptyList(),
    val teme: List<String> = emptyList(),
    val prezenti: Int? = null,
    val discutie: Boolean = false,
    @SerialName("in_grupa") val inGrupa: Boolean = false,
    @SerialName("pe_lista") val peLista: Boolean = false,
    val sala: String? = null,
)
