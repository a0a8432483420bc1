package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Un element dintr-o secțiune de Administrare.
 */
@Serializable
data class ElementAdministrareDto(
    val eticheta: String,
    val cale: String,
    val insigna: Int = 0,
)
