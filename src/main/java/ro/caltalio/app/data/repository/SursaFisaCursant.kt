/*
 * Declares the operations behind the student record screen. Every call takes the member id and
 * returns a FisaCursantResponse, so loading and each change are handled through one response type.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.dto.FisaCursantResponse
import ro.caltalio.app.data.remote.dto.GradRequest

/**
 * Sursa pentru Fișa cursantului.
 */
interface SursaFisaCursant {
    suspend fun fisa(membruId: Int): ApiResult<FisaCursantResponse>
    suspend fun legatura(membruId: Int, actiune: String): ApiResult<FisaCursantResponse>
    suspend fun progres(membruId: Int, cursId: Int, procent: Int?): ApiResult<FisaCursantResponse>
    suspend fun acordaGrad(membruId: Int, grad: GradRequest): ApiResult<FisaCursantResponse>
}
