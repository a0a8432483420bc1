/*
 * Fits the member-scoped proposal endpoints of ApiService to the SursaSedintaPrimita contract, so
 * code built for a session source can work on the proposal of the member fixed at construction.
 * Three methods call the server through apiCall; rejecting and cancelling answer locally.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.ProgramareSedintaRequest
import ro.caltalio.app.data.remote.dto.ProgramareSedintaResponse
import ro.caltalio.app.data.remote.dto.SedintaDetaliiResponse
import ro.caltalio.app.data.remote.dto.SedintaPrivataResponse
import ro.caltalio.app.data.remote.dto.VerificareProgramareResponse

class SursaPropunere(
    private val api: ApiService,
    private val membruId: Int,
) : SursaSedintaPrimita {
    /**
     * All three server-backed methods ignore sedintaId and key the request on membruId alone, so
     * any session id returns the same member's proposal.
     */
    override suspend fun detalii(sedintaId: Int): ApiResult<SedintaDetaliiResponse> = apiCall { api.propunereDetalii(membruId) }
    override suspend fun verifica(
        sedintaId: Int,
        propunere: ProgramareSedintaRequest,
    ): ApiResult<VerificareProgramareResponse> = apiCall { api.propunereVerifica(membruId, propunere) }
    override suspend fun programeaza(
        sedintaId: Int,
        propunere: ProgramareSedintaRequest,
    ): ApiResult<ProgramareSedintaResponse> = apiCall { api.propune(membruId, propunere) }
    /**
     * Fails with code "unsupported" without any network call, just like anuleaza below.
     */
    override suspend fun respinge(
        sedintaId: Int,
        raspuns: String?,
    ): ApiResult<SedintaPrivataResponse> = ApiResult.Error("unsupported", "Propunerea inca nu exista.")
    override suspend fun anuleaza(
        sedintaId: Int,
        raspuns: String?,
    ): ApiResult<SedintaPrivataResponse> = ApiResult.Error("unsupported", "Propunerea inca nu exista.")
}
