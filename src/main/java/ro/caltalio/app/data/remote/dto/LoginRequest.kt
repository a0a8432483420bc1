/*
 * Login payload of phone and password, serialized by kotlinx under the keys telefon and parola.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val telefon: String,
    val parola: String,
)
