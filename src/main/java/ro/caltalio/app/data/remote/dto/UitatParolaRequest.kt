package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

/** Cere linkul de resetare a parolei. */
@Serializable
data class UitatParolaRequest(val email: String)
