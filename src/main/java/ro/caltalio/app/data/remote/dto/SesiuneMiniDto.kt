/*
 * Minimal session record holding an integer id and course text, serialized by
 * kotlinx.serialization.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SesiuneMiniDto(val id: Int, val curs: String)
