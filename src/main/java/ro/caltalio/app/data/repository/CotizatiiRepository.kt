/*
 * Exposes the fee and cash-register operations of ApiService, wrapping each single api call in
 * apiCall so callers get an ApiResult. The methods hold no state beyond the injected api and do
 * not depend on each other.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.CasaResponse
import ro.caltalio.app.data.remote.dto.CotizatiileMeleResponse
import ro.caltalio.app.data.remote.dto.EmptyResponse
import ro.caltalio.app.data.remote.dto.PlataRequest
import ro.caltalio.app.data.remote.dto.PlataResponse
import ro.caltalio.app.data.remote.dto.SituatieResponse

/**
 * Cotizațiile mele + Casa.
 */
class CotizatiiRepository(private val api: ApiService) {

    suspend fun aleMele(): ApiResult<CotizatiileMeleResponse> = apiCall { api.cotizatiileMele() }

    /**
     * [cauta] gol = nu se trimite (null).
     */
    suspend fun casa(
        filtru: String,
        cauta: String,
    ): ApiResult<CasaResponse> = apiCall {
        // Whitespace-only text such as "   " also becomes null, while non-blank text like " Ana "
        // is sent as is, spaces included.
        api.casa(filtru, cauta.ifBlank { null })
    }

    suspend fun situatiaCursantului(
        membruId: Int,
    ): ApiResult<SituatieResponse> = apiCall { api.situatiaCursantului(membruId) }

    /**
     * The PlataRequest is forwarded untouched, so the caller builds it.
     */
    suspend fun incaseaza(cerere: PlataRequest): ApiResult<PlataResponse> = apiCall { api.incaseaza(cerere) }

    /**
     * On success EmptyResponse carries no data.
     */
    suspend fun stergePlata(plataId: Int): ApiResult<EmptyResponse> = apiCall { api.stergePlata(plataId) }
}
