/*
 * Wraps two ApiService calls in apiCall and returns their ApiResult unchanged. One loads the
 * administration menu; the other asks for the address a WebView uses to open page cale signed in.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.AdministrareResponse
import ro.caltalio.app.data.remote.dto.IntrareWebRequest
import ro.caltalio.app.data.remote.dto.IntrareWebResponse

/** Meniul de administrare și intrarea în paginile web ale clubului. */
class AdministrareRepository(private val api: ApiService) {

    suspend fun meniu(): ApiResult<AdministrareResponse> = apiCall { api.administrare() }

    /** Adresa cu care WebView-ul intră autentificat pe pagina [cale]. */
    suspend fun adresaDeIntrare(cale: String): ApiResult<IntrareWebResponse> =
        apiCall { api.intrareWeb(IntrareWebRequest(cale)) }
}
