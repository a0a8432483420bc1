/*
 * Keyed, labelled group of elements, serialized with kotlinx.serialization.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A missing "elemente" field decodes to an empty list.
 */
@Serializable
data class GrupAdministrareDto(
    val cheie: String,
    val eticheta: String,
    val elemente: List<ElementAdministrareDto> = emptyList()
)
