/*
 * Serializable response with a required trimis flag and an email defaulting to null when absent.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RetrimiteVerificareResponse(
    val trimis: Boolean,
    val email: String? = null,
)
