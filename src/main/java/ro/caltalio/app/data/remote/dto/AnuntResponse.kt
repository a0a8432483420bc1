package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Anunțul creat sau editat. */
@Serializable
data class AnuntResponse(val anunt: AnuntDto)
