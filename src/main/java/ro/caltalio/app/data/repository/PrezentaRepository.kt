/*
 * Each method passes one attendance endpoint of ApiService through apiCall and returns its
 * ApiResult, keyed by session id except for the history. The repository keeps no state of its own,
 * so calls can be made in any order. Every session action returns FisaPrezentaResponse, giving the
 * caller the sheet as the server sends it back.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.CandidatiDto
import ro.caltalio.app.data.remote.dto.FisaPrezentaResponse
import ro.caltalio.app.data.remote.dto.InlocuitorRequest
import ro.caltalio.app.data.remote.dto.MembruRequest
import ro.caltalio.app.data.remote.dto.MotivRequest
import ro.caltalio.app.data.remote.dto.MutaSesiuneRequest
import ro.caltalio.app.data.remote.dto.NotaSesiuneRequest
import ro.caltalio.app.data.remote.dto.PrezentaResponse
import ro.caltalio.app.data.remote.dto.SalveazaFisaRequest

/**
 * Istoricul de prezenta + fisa de prezenta pe sesiune (candidati,
 * adauga pe fisa, salveaza, muta/anuleaza/reactiveaza sesiunea, inlocuitor,
 * note).
 */
class PrezentaRepository(private val api: ApiService) {
    suspend fun istoric(): ApiResult<PrezentaResponse> = apiCall { api.prezenta() }
    suspend fun fisa(sesiuneId: Int): ApiResult<FisaPrezentaResponse> = apiCall { api.fisaPrezenta(sesiuneId) }

    suspend fun candidati(sesiuneId: Int): ApiResult<CandidatiDto> =
        apiCall { api.candidatiFisa(sesiuneId) }

    suspend fun adaugaPeFisa(sesiuneId: Int, membruId: Int): ApiResult<FisaPrezentaResponse> =
        apiCall { api.adaugaPeFisa(sesiuneId, MembruRequest(membruId)) }

    /**
     * Ids are sorted before sending, so {7, 2, 5} goes out as [2, 5, 7]; duplicates in a List are
     * kept.
     */
    suspend fun salveazaFisa(sesiuneId: Int, prezenti: Collection<Int>): ApiResult<FisaPrezentaResponse> =
        apiCall { api.salveazaFisa(sesiuneId, SalveazaFisaRequest(prezenti.sorted())) }

    /**
     * A null end time is passed through unchanged in the request.
     */
    suspend fun muta(sesiuneId: Int, data: String, oraInceput: String, oraSfarsit: String?): ApiResult<FisaPrezentaResponse> =
        apiCall { api.mutaSesiunea(sesiuneId, MutaSesiuneRequest(data, oraInceput, oraSfarsit)) }

    /**
     * The reason is trimmed, and blank text becomes null, so "  " and null send the same request.
     */
    suspend fun anuleaza(sesiuneId: Int, motiv: String?): ApiResult<FisaPrezentaResponse> =
        apiCall { api.anuleazaSesiunea(sesiuneId, MotivRequest(motiv?.trim()?.takeIf { it.isNotEmpty() })) }

    suspend fun reactiveaza(sesiuneId: Int): ApiResult<FisaPrezentaResponse> =
        apiCall { api.reactiveazaSesiunea(sesiuneId) }

    /**
     * A null instructorId is forwarded as is inside InlocuitorRequest.
     */
    suspend fun inlocuitor(sesiuneId: Int, instructorId: Int?): ApiResult<FisaPrezentaResponse> =
        apiCall { api.inlocuitor(sesiuneId, InlocuitorRequest(instructorId)) }

    /**
     * The note is trimmed like the reason in anuleaza, so an empty or whitespace-only note is sent
     * as null.
     */
    suspend fun nota(sesiuneId: Int, nota: String): ApiResult<FisaPrezentaResponse> =
        apiCall { api.notaSesiunii(sesiuneId, NotaSesiuneRequest(nota.trim().takeIf { it.isNotEmpty() })) }
}
