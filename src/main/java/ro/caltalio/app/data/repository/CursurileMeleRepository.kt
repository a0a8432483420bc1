/*
 * Gives course, session, rate and group-membership operations to callers of SursaCursurileMele by
 * sending each one to the matching ApiService endpoint. Each override holds no state of its own:
 * it builds any request body from its arguments and runs the call inside apiCall.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.AdaugaInGrupaRequest
import ro.caltalio.app.data.remote.dto.CandidatiDto
import ro.caltalio.app.data.remote.dto.CereriResponse
import ro.caltalio.app.data.remote.dto.CursurileMeleResponse
import ro.caltalio.app.data.remote.dto.DetaliiCursResponse
import ro.caltalio.app.data.remote.dto.GenereazaRequest
import ro.caltalio.app.data.remote.dto.TarifeDto
import ro.caltalio.app.data.remote.dto.TarifeRequest

/** Implementarea reala (Retrofit). */
class CursurileMeleRepository(private val api: ApiService) : SursaCursurileMele {

    override suspend fun cursuri() =
        apiCall { api.cursurileMele() }

    override suspend fun detalii(cursId: Int) =
        apiCall { api.cursulMeu(cursId) }

    /**
     * The week count goes in the request body as a GenereazaRequest, while the course id is passed
     * as its own argument.
     */
    override suspend fun genereaza(cursId: Int, saptamani: Int) =
        apiCall { api.genereazaSedinte(cursId, GenereazaRequest(saptamani)) }

    override suspend fun tarife() =
        apiCall { api.tarifeleMele() }

    override suspend fun salveazaTarife(request: TarifeRequest) =
        apiCall { api.salveazaTarifele(request) }

    override suspend fun candidatiGrupa(cursId: Int) =
        apiCall { api.candidatiGrupa(cursId) }

    // Sugestiile se trimit doar cand sunt cerute; altfel campul ramane null.
    override suspend fun adaugaInGrupa(cursId: Int, membruId: Int?, sugestii: Boolean) =
        apiCall {
            // A null membruId is passed through unchanged, so both fields of the request can be
            // null.
            api.adaugaInGrupa(cursId, AdaugaInGrupaRequest(membruId, sugestii.takeIf { it }))
        }

    override suspend fun scoateDinGrupa(cursId: Int, membruId: Int) =
        apiCall { api.scoateDinGrupa(cursId, membruId) }

    /**
     * The boolean becomes a fixed word: true gives "accepta" and false gives "respinge".
     */
    override suspend fun decideGrupa(cursId: Int, membruId: Int, accepta: Boolean) =
        apiCall { api.decideGrupa(cursId, membruId, if (accepta) "accepta" else "respinge") }
}

/**
 * One shared ApiResult.Error instance with code "indisponibil", visible only inside this module.
 */
internal val INDISPONIBIL = ApiResult.Error("indisponibil", "Nu se poate acum.")
