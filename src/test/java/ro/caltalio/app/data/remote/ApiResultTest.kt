/*
 * Checks the two response mappers without a server. apiCall turns a Retrofit Response or a thrown
 * exception into an ApiResult. motivSesiuneIncheiata decides from a status code and an error body
 * whether the session has ended, and with what message.
 */
package ro.caltalio.app.data.remote

import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

class ApiResultTest {

    /**
     * Builds a failed Retrofit response with a JSON body, the shape from which apiCall reads the
     * server's error code and message.
     */
    private fun eroare(status: Int, corp: String): Response<String> =
        Response.error(status, corp.toResponseBody("application/json".toMediaType()))

    @Test
    fun apiCallMapsBodiesErrorsAndTransportFailures() = runBlocking {
        assertEquals(ApiResult.Success("ok"), apiCall { Response.success("ok") })
        assertEquals(
            ApiResult.Error("email_unverified", "Confirma e-mailul."),
            apiCall { eroare(403, """{"error":{"code":"email_unverified","message":"Confirma e-mailul."}}""") },
        )
        // A body that isn't the error JSON still yields an Error, coded unknown_error, with the
        // HTTP status in its message.
        val necunoscut = apiCall { eroare(500, "<html>oops</html>") } as ApiResult.Error
        assertEquals("unknown_error", necunoscut.code)
        assertTrue(necunoscut.message.contains("500"))
        // A thrown IOException comes back as NetworkError instead of escaping the call.
        val retea = apiCall<String> { throw IOException("fara retea") }
        assertTrue(retea is ApiResult.NetworkError)
    }

    @Test
    fun onlyKnownCodesOnA401Or403EndTheSession() {
        fun corp(code: String) = """{"error":{"code":"$code","message":"Mesajul serverului"}}"""
        // invalid_token on 401 gives the fixed expiry message and account_disabled on 403 gives
        // the server's own message; any other code, another status or no body gives null.
        assertEquals(MESAJ_SESIUNE_EXPIRATA, motivSesiuneIncheiata(401, corp("invalid_token")))
        assertEquals("Mesajul serverului", motivSesiuneIncheiata(403, corp("account_disabled")))
        assertEquals(null, motivSesiuneIncheiata(403, corp("forbidden")))
        assertEquals(null, motivSesiuneIncheiata(500, corp("invalid_token")))
        assertEquals(null, motivSesiuneIncheiata(401, null))
    }
}
