/*
 * Holds the registration data for kotlinx.serialization, mapping the multiword fields to
 * snake_case keys.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Email, club id and new club are optional and default to null.
 */
@Serializable
data class InregistrareRequest(
    @SerialName("nume_complet") val numeComplet: String,
    val telefon: String,
    val parola: String,
    val email: String? = null,
    @SerialName("club_id") val clubId: Int? = null,
    @SerialName("club_nou") val clubNou: ClubNouRequest? = null,
)
