/*
 * Wraps one situatie object as the top-level JSON body for kotlinx.serialization.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SituatieResponse(val situatie: SituatieDto)
