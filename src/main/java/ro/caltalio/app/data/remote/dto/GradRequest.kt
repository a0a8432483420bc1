package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ── Requests ─────────────────────────────────────────────────────────────────
@Serializable
data class GradRequest(
    @SerialName("stil_id")         val stilId: Int,
    @SerialName("nume_grad")       val numeGrad: String,
    @SerialName("data_obtinerii")  val dataObtinerii: String,
    val note: String? = null
)
