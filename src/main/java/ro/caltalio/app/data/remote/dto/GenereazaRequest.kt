/*
 * Request body serialized to JSON with a single saptamani integer field.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class GenereazaRequest(val saptamani: Int)
