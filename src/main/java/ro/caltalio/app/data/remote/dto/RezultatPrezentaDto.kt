/*
 * Serializable result holding text, two boolean flags, a message and a nested SesiuneMiniDto; no
 * field has a default, so decoding needs all five.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RezultatPrezentaDto(
    val rezultat: String,
    val inregistrata: Boolean,
    val reincearca: Boolean,
    val mesaj: String,
    val sesiune: SesiuneMiniDto
)
