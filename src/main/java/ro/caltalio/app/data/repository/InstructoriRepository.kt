/*
 * Wraps the instructor list, enrolment request and withdrawal calls of ApiService in apiCall,
 * returning its ApiResult; the class keeps no state.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.InstructorResponse
import ro.caltalio.app.data.remote.dto.InstructoriResponse

/**
 * Instructorii aeroclubului și înscrierea la ei.
 */
class InstructoriRepository(private val api: ApiService) {

    suspend fun instructori(): ApiResult<InstructoriResponse> = apiCall { api.instructori() }

    /**
     * The id is passed unchanged to the server.
     */
    suspend fun cereInscriere(instructorId: Int): ApiResult<InstructorResponse> =
        apiCall { api.cereInscriere(instructorId) }

    /**
     * Calls renuntaLaInstructor and returns the resulting instructor response.
     */
    suspend fun renunta(instructorId: Int): ApiResult<InstructorResponse> =
        apiCall { api.renuntaLaInstructor(instructorId) }
}
