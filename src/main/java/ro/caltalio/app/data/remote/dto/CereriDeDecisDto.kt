/*
 * Carries request counts per category plus their list, decoded from JSON; any missing key defaults
 * to zero or empty, and total is taken as sent.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CereriDeDecisDto(
    val inscrieri: Int = 0,
    @SerialName("sedinte_private") val sedintePrivate: Int = 0,
    val sali: Int = 0,
    val total: Int = 0,
    val lista: List<CerereDeDecisDto> = emptyList(),
    val grupe: Int = 0,
    val intrari: Int = 0
)
