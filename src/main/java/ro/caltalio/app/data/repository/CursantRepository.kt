/*
 * Forwards the student's home, progress and attendance-confirmation requests to ApiService through
 * apiCall, returning each ApiResult as it comes.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.AcasaCursantResponse
import ro.caltalio.app.data.remote.dto.DeConfirmatResponse
import ro.caltalio.app.data.remote.dto.ProgresCursantResponse

/** Ce vede cursantul: acasă, progresul și confirmarea prezenței. */
class CursantRepository(private val api: ApiService) {

    suspend fun acasa(): ApiResult<AcasaCursantResponse> = apiCall { api.acasaCursant() }

    suspend fun progres(): ApiResult<ProgresCursantResponse> = apiCall { api.progresCursant() }

    /**
     * Marks the student as present at session sesiuneId and returns the server's
     * DeConfirmatResponse.
     */
    suspend fun amFost(sesiuneId: Int): ApiResult<DeConfirmatResponse> = apiCall { api.amFost(sesiuneId) }
}
