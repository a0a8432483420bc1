/*
 * Fetches reference catalogue data, meaning dance styles and instructors, through ApiService. Each
 * parameterless method wraps one call in apiCall and returns its ApiResult. The class keeps no
 * state of its own.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.InstructoriResponse
import ro.caltalio.app.data.remote.dto.StiluriResponse

/** Datele de catalog: stiluri si instructori. */
class ReferintaRepository(private val api: ApiService) {

    suspend fun stiluri(): ApiResult<StiluriResponse> = apiCall { api.stiluri() }

    suspend fun instructori(): ApiResult<InstructoriResponse> = apiCall { api.instructori() }
}
