/*
 * Serializable request body with one required text field, no default.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MesajNouRequest(
    val text: String
)
