/*
 * Serializable payload carrying sedinte together with instructori and stiluri lists.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SedintePrivateResponse(
    val sedinte: List<SedintaPrivataDto>,
    val instructori: List<PersoanaDto>,
    val stiluri: List<StilDto>,
)
