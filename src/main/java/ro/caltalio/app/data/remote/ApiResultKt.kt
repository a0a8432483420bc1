@file:JvmName("ApiResultKt")

package ro.caltalio.app.data.remote

import java.io.IOException
import kotlinx.serialization.json.Json
import retrofit2.Response
import ro.caltalio.app.data.remote.dto.ApiErrorEnvelope

/** Json pentru rețea: ignoră câmpuri noi din server și nu scrie null-urile explicit. */
val networkJson = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
}

/**
 * Execută un apel Retrofit și mapează rezultatul în [ApiResult]. Apelantul oferă blocul care face
 * apelul Retrofit. Erorile HTTP structurate se decodează separat; orice `IOException`
 * (fără rețea, timeout) devine [ApiResult.NetworkError] — niciun throw nu iese spre ViewModel.
 */
suspend fun <T> apiCall(block: suspend () -> Response<T>): ApiResult<T> =
    try {
        val response = block()
        val body = response.body()
        // A successful status with no body, such as a 204, is not treated as Success; it goes to
        // errorFrom and becomes Error.
        if (response.isSuccessful && body != null) {
            ApiResult.Success(body)
        } else {
            // errorFrom runs inside the try, so an IOException while reading the error body also
            // becomes NetworkError.
            errorFrom(response)
        }
    } catch (e: IOException) {
        ApiResult.NetworkError(e)
    }

private fun errorFrom(response: Response<*>): ApiResult.Error {
    val raw = response.errorBody()?.string()
    // A body that is not the expected envelope gives null instead of throwing, so the fallback
    // code and message are used.
    val parsed = raw?.let { runCatching { networkJson.decodeFromString(ApiErrorEnvelope.serializer(), it) }.getOrNull() }
    val code = parsed?.error?.code ?: "unknown_error"
    val message = parsed?.error?.message ?: "A aparut o eroare neasteptata (${response.code()})."
    return ApiResult.Error(code = code, message = message)
}
