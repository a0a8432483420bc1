/*
 * Wraps the club's events list, enrolment and cancellation in apiCall, each returning its own
 * response type inside ApiResult.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.EvenimentAnuleazaResponse
import ro.caltalio.app.data.remote.dto.EvenimentInscrieResponse
import ro.caltalio.app.data.remote.dto.EvenimenteResponse

/** Evenimentele clubului și înscrierea la ele. */
class EvenimenteRepository(private val api: ApiService) {

    suspend fun evenimente(): ApiResult<EvenimenteResponse> = apiCall { api.evenimente() }

    /**
     * Enrolment and cancellation need only the event id; the result comes back as the server's
     * response, not as changed local state.
     */
    suspend fun inscrie(evenimentId: Int): ApiResult<EvenimentInscrieResponse> =
        apiCall { api.inscrieEveniment(evenimentId) }

    suspend fun anuleaza(evenimentId: Int): ApiResult<EvenimentAnuleazaResponse> =
        apiCall { api.anuleazaEveniment(evenimentId) }
}
