package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class PushRequest(
    val token: String,
    // Always sent, even when left at its default value
    @EncodeDefault
    val platforma: String = "android",
)
