/*
 * kotlinx.serialization record: JSON key nume_grad fills numeGrad and is required, while a missing
 * stil becomes null.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GradCursantDto(
    val stil: String? = null,
    @SerialName("nume_grad") val numeGrad: String,
)
