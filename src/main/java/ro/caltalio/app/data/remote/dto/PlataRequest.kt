package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// tip and metoda are always sent, even when left at their defaults
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class PlataRequest(
    @SerialName("membru_id") val membruId: Int,
    val suma: String,
    @EncodeDefault val tip: String = "cotizatie",
    val luna: String? = null,
    @EncodeDefault val metoda: String = "cash",
    val nota: String? = null,
)
