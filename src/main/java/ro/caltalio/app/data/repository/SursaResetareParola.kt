/*
 * One suspending call that takes an email and returns ApiResult<EmptyResponse>.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.dto.EmptyResponse

interface SursaResetareParola {
    suspend fun trimiteLinkResetare(email: String): ApiResult<EmptyResponse>
}
