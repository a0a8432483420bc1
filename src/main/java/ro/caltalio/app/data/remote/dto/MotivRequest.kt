/*
 * Serializable body whose optional motiv decodes as null when the key is absent.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MotivRequest(
    val motiv: String? = null
)
