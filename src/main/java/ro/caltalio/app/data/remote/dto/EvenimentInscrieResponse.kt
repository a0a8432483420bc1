/*
 * Holds an EvenimentDto and an InscriereEvenimentDto; decoding fails if either key is absent.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class EvenimentInscrieResponse(
    val eveniment: EvenimentDto,
    val inscriere: InscriereEvenimentDto,
)
