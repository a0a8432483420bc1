/*
 * Turns profile operations into ApiService calls, each wrapped in apiCall so callers get an
 * ApiResult. Each method builds its request from its arguments and makes one call. The only state
 * shared is the injected api.
 */
package ro.caltalio.app.data.repository

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.EmptyResponse
import ro.caltalio.app.data.remote.dto.ProfilPozaResponse
import ro.caltalio.app.data.remote.dto.ProfilRequest
import ro.caltalio.app.data.remote.dto.ProfilResponse
import ro.caltalio.app.data.remote.dto.SchimbaParolaRequest

/** Modificarea profilului personal. */
class ProfilRepository(private val api: ApiService) {

    suspend fun profil(): ApiResult<ProfilResponse> = apiCall { api.profil() }

    /**
     * The nullable email is passed into ProfilRequest unchanged, so the profile can be updated
     * without one.
     */
    suspend fun actualizeaza(numeComplet: String, telefon: String, email: String?): ApiResult<ProfilResponse> =
        apiCall { api.actualizeazaProfil(ProfilRequest(numeComplet, telefon, email)) }

    suspend fun schimbaParola(parolaActuala: String, parolaNoua: String): ApiResult<EmptyResponse> =
        apiCall { api.schimbaParola(SchimbaParolaRequest(parolaActuala, parolaNoua)) }

    /** Poza de profil — trimisa multipart; tipul implicit este image/jpeg. */
    suspend fun incarcaPoza(octeti: ByteArray, tipMime: String?): ApiResult<ProfilPozaResponse> {
        // The body is built before apiCall. A null tipMime falls back to image/jpeg. If the type
        // string cannot be parsed, toMediaTypeOrNull yields null and the body carries no content
        // type.
        val corp = octeti.toRequestBody((tipMime ?: "image/jpeg").toMediaTypeOrNull())
        return apiCall {
            // Both the multipart field name and the filename sent to the server are "poza".
            val parte = MultipartBody.Part.createFormData("poza", "poza", corp)
            api.incarcaPoza(parte)
        }
    }

    suspend fun stergePoza(): ApiResult<ProfilPozaResponse> = apiCall { api.stergePoza() }
}
