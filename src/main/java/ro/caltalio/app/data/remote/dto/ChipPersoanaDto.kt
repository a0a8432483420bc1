package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** O persoană pe scurt, pentru chipuri și liste. */
@Serializable
data class ChipPersoanaDto(
    val id: Int,
    @SerialName("nume_complet") val numeComplet: String,
    @SerialName("poza_url") val pozaUrl: String? = null,
)
