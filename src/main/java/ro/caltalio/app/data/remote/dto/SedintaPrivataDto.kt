package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Cerere de ședință particulară + fluxul de programare. */
@Serializable
data class SedintaPrivataDto(
    val id: Int,
    val instructor: PersoanaDto,
    val membru: PersoanaDto,
    val stil: StilDto? = null,
    val tema: String? = null,
    @SerialName("stil_cerut") val stilCerut: StilDto? = null,
    @SerialName("tema_ceruta") val temaCeruta: String? = null,
    val status: String,
    @SerialName("anulata_de") val anulataDe: String? = null,
    val grupa: String? = null,
    val data: String? = null,
    @SerialName("ora_inceput") val oraInceput: String? = null,
    @SerialName("ora_sfarsit") val oraSfarsit: String? = null,
    @SerialName("durata_min") val durataMin: Int? = null,
    val sala: SalaMiniDto? = null,
    val raspuns: String? = null,
    @SerialName("zile_preferate") val zilePreferate: List<Int> = emptyList(),
    @SerialName("ora_preferata_inceput") val oraPreferataInceput: String? = null,
    @SerialName("ora_preferata_sfarsit") val oraPreferataSfarsit: String? = null,
    val preferinte: String = "",
    @SerialName("creat_la") val creatLa: String? = null,
    @SerialName("decis_la") val decisLa: String? = null,
    @SerialName("poate_anula") val poateAnula: Boolean = false,
    @SerialName("poate_programa") val poatePrograma: Boolean = false,
    @SerialName("zi_propusa") val ziPropusa: String? = null,
    val avertismente: List<String> = emptyList(),
)
