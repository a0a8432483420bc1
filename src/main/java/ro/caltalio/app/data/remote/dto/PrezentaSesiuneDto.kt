/*
 * Serializable record with a required id and optional data and curs strings, which default to null
 * when absent.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PrezentaSesiuneDto(
    val id: Int,
    val data: String? = null,
    val curs: String? = null
)
