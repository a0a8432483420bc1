/*
 * Holds one event record decoded by kotlinx.serialization, with each snake_case JSON key mapped to
 * its camelCase property through SerialName.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, titlu and tip have no default, so input missing any of them fails to decode; every
 * other absent key yields null, except public, which becomes true.
 */
@Serializable
data class EvenimentDto(
    val id: Int,
    val titlu: String,
    val descriere: String? = null,
    val tip: String,
    @SerialName("data_start") val dataStart: String? = null,
    @SerialName("data_sfarsit") val dataSfarsit: String? = null,
    val locatie: String? = null,
    val oras: String? = null,
    @SerialName("locatie_afisata") val locatieAfisata: String? = null,
    @SerialName("locatie_maps_url") val locatieMapsUrl: String? = null,
    @SerialName("locatie_navigare_url") val locatieNavigareUrl: String? = null,
    val `public`: Boolean = true,
    val url: String? = null,
    val capacitate: Int? = null,
    @SerialName("locuri_libere") val locuriLibere: Int? = null,
    val cost: Double? = null,
    @SerialName("inscriere_proprie") val inscriereProprie: InscriereEvenimentDto? = null
)
