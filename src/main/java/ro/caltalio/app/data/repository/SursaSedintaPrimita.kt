/*
 * Contract for acting on one session by id: fetch details, verify a ProgramareSedintaRequest,
 * submit it, reject or cancel. Each call suspends and reports its outcome as an ApiResult, and
 * implementations may ignore sedintaId, as SursaPropunere does.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.dto.ProgramareSedintaRequest
import ro.caltalio.app.data.remote.dto.ProgramareSedintaResponse
import ro.caltalio.app.data.remote.dto.SedintaDetaliiResponse
import ro.caltalio.app.data.remote.dto.SedintaPrivataResponse
import ro.caltalio.app.data.remote.dto.VerificareProgramareResponse

interface SursaSedintaPrimita {
    suspend fun detalii(sedintaId: Int): ApiResult<SedintaDetaliiResponse>
    suspend fun verifica(
        sedintaId: Int,
        propunere: ProgramareSedintaRequest,
    ): ApiResult<VerificareProgramareResponse>
    suspend fun programeaza(
        sedintaId: Int,
        propunere: ProgramareSedintaRequest,
    ): ApiResult<ProgramareSedintaResponse>
    suspend fun respinge(
        sedintaId: Int,
        raspuns: String?,
    ): ApiResult<SedintaPrivataResponse>
    /**
     * Only anuleaza defaults raspuns to null, so callers of respinge must always pass it, even
     * when it is null.
     */
    suspend fun anuleaza(
        sedintaId: Int,
        raspuns: String? = null,
    ): ApiResult<SedintaPrivataResponse>
}
