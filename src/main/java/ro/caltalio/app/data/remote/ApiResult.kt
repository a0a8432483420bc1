package ro.caltalio.app.data.remote

import java.io.IOException
import kotlinx.serialization.json.Json
import retrofit2.Response
import ro.caltalio.app.data.remote.dto.ApiErrorEnvelope

/**
 * Rezultatul unui apel spre API. Repository-urile NU aruncă excepții spre ViewModel; mapează totul
 * într-un `sealed` tip și lasă UI-ul să traducă.
 *
 * `when` pe acest tip devine EXHAUSTIV (fără `else`): dacă adăugăm un caz mai târziu, compilatorul
 * obligă fiecare ecran să-l trateze — niciun caz uitat.
 */
sealed class ApiResult<out T> {

    /** Succes, cu corpul răspunsului. */
    data class Success<T>(val data: T) : ApiResult<T>()

    /**
     * Serverul a răspuns cu o eroare. [code] vine din corpul structurat al erorii (sau `unknown_error`);
     * [message] e gata de afișat.
     */
    data class Error(val code: String, val message: String) : ApiResult<Nothing>()

    /** N-am ajuns la server sau răspunsul n-a mai putut fi citit (fără rețea, timeout). */
    data class NetworkError(val throwable: Throwable) : ApiResult<Nothing>()
}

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
