/*
 * Wraps each private-session endpoint of ApiService in apiCall, so every caller gets back an
 * ApiResult. The student side lists and requests sessions. The instructor side implements
 * SursaSedintaPrimita: listing received sessions, details, verifying and scheduling a proposal,
 * rejecting and cancelling. The only state is the api reference, so calls are independent of one
 * another.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.CerereSedintaRequest
import ro.caltalio.app.data.remote.dto.ProgramareSedintaRequest
import ro.caltalio.app.data.remote.dto.ProgramareSedintaResponse
import ro.caltalio.app.data.remote.dto.RaspunsRequest
import ro.caltalio.app.data.remote.dto.SedintaDetaliiResponse
import ro.caltalio.app.data.remote.dto.SedintaPrivataResponse
import ro.caltalio.app.data.remote.dto.SedintePrimiteResponse
import ro.caltalio.app.data.remote.dto.SedintePrivateResponse
import ro.caltalio.app.data.remote.dto.VerificareProgramareResponse

/**
 * Sedințele private: cererile trimise de cursant și cele primite de instructor
 * (detalii, verificare, programare, respingere, anulare). Toate apelurile trec
 * prin `apiCall`.
 */
class SedintePrivateRepository(private val api: ApiService) : SursaSedintaPrimita {

    suspend fun sedinte(): ApiResult<SedintePrivateResponse> = apiCall { api.sedintePrivate() }

    /**
     * The four trailing filters default to null. They are passed by position into
     * CerereSedintaRequest, so their order here must match that constructor.
     */
    suspend fun cere(
        instructorId: Int,
        stilId: Int?,
        tema: String?,
        zile: List<Int>? = null,
        oraDeLa: String? = null,
        oraPanaLa: String? = null,
    ): ApiResult<SedintaPrivataResponse> = apiCall {
        api.cereSedintaPrivata(
            CerereSedintaRequest(instructorId, stilId, tema, zile, oraDeLa, oraPanaLa),
        )
    }

    /** Un răspuns gol sau doar din spații se trimite ca null. */
    override suspend fun anuleaza(
        sedintaId: Int,
        raspuns: String?,
    ): ApiResult<SedintaPrivataResponse> = apiCall {
        // Trace for raspuns: "  ok " is sent as "ok", "   " trims to empty and is sent as null,
        // and null stays null.
        api.anuleazaSedintaPrivata(sedintaId, RaspunsRequest(raspuns?.trim()?.ifEmpty { null }))
    }

    /**
     * Unlike sedinte, this reads the sessions received by the instructor.
     */
    suspend fun primite(): ApiResult<SedintePrimiteResponse> = apiCall { api.sedintePrimite() }

    override suspend fun detalii(sedintaId: Int): ApiResult<SedintaDetaliiResponse> =
        apiCall { api.sedintaPrivata(sedintaId) }

    /**
     * Takes the same ProgramareSedintaRequest as programeaza, so one proposal can be checked and
     * then sent unchanged.
     */
    override suspend fun verifica(
        sedintaId: Int,
        propunere: ProgramareSedintaRequest,
    ): ApiResult<VerificareProgramareResponse> = apiCall { api.verificaProgramarea(sedintaId, propunere) }

    override suspend fun programeaza(
        sedintaId: Int,
        propunere: ProgramareSedintaRequest,
    ): ApiResult<ProgramareSedintaResponse> = apiCall { api.programeazaSedinta(sedintaId, propunere) }

    /** Un răspuns gol sau doar din spații se trimite ca null. */
    override suspend fun respinge(
        sedintaId: Int,
        raspuns: String?,
    ): ApiResult<SedintaPrivataResponse> = apiCall {
        // Uses the same trim-to-null rule as anuleaza, so a blank reason never reaches the server
        // as text.
        api.respingeSedinta(sedintaId, RaspunsRequest(raspuns?.trim()?.ifEmpty { null }))
    }
}
