/*
 * Describes the dashboard payload that kotlinx.serialization decodes, mapping each snake_case JSON
 * key to a Kotlin property, with nested items held in other DTO types.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from the JSON and then become null, zero, empty or "0.00".
 * The first four fields have no default, so decoding fails if any of them is absent.
 */
@Serializable
data class DashboardResponse(
    @SerialName("urmatoarele_rezervari") val urmatoareleRezervari: List<SesiuneRezervareDto>,
    @SerialName("total_prezente") val totalPrezente: Int,
    @SerialName("prezente_30_zile") val prezente30Zile: Int,
    @SerialName("urmatoarele_evenimente") val urmatoareleEvenimente: List<EvenimentDto>,
    @SerialName("personal") val personal: PersonalDto? = null,
    @SerialName("anunturi_noi") val anunturiNoi: Int = 0,
    @SerialName("programul_meu") val programulMeu: List<AgendaIntrareDto> = emptyList(),
    /** Suma restantă la cotizație, ca text zecimal (ex. "0.00"). */
    @SerialName("cotizatie_restanta") val cotizatieRestanta: String = "0.00",
    @SerialName("are_cotizatie") val areCotizatie: Boolean = false,
    @SerialName("club") val club: ClubDto? = null,
    @SerialName("inrolare") val inrolare: InrolareDto? = null,
)
