/*
 * Serializable result holding a flag, an optional error and warnings; absent error or warnings
 * fields decode as null or an empty list.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class VerificareProgramareResponse(
    val poate: Boolean,
    val eroare: String? = null,
    val avertismente: List<String> = emptyList(),
)
