package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

// Corpul cererii de salvare a fișei de prezență. { "prezenti": [...] }
@Serializable
data class SalveazaFisaRequest(val prezenti: List<Int>)
