package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

// ── Răspuns anulare eveniment ─────────────────────────────────────────────────────
@Serializable
data class EvenimentAnuleazaResponse(
    val eveniment: EvenimentDto
)
