package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Răspuns cu lista sesiunilor de verificat.
 */
@Serializable
data class DeVerificatResponse(
    val sesiuni: List<SesiuneDeVerificatDto>,
)
