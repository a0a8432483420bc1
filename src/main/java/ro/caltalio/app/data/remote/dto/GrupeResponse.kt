package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Grupele clubului. */
@Serializable
data class GrupeResponse(val grupe: List<GrupaDto> = emptyList())
