/*
 * Splits EvenimentDto items into two required lists, viitoare and trecute; either may be empty.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class EvenimenteResponse(
    val viitoare: List<EvenimentDto>,
    val trecute: List<EvenimentDto>,
)
