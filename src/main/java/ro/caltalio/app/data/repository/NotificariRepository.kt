/*
 * Loads notifications and marks them read through ApiService via apiCall, and on a Success result
 * both methods copy the server's unread count into Noutati through actualizeaza. Any other result
 * leaves that count untouched.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.local.Noutati
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.NecititeResponse
import ro.caltalio.app.data.remote.dto.NotificariResponse

/**
 * Notificările în aplicație.
 *
 * Fiecare răspuns reușit al backend-ului aduce la zi numărul de
 * notificări necitite, prin Noutati.
 */
class NotificariRepository(
    private val api: ApiService,
    private val noutati: Noutati = Noutati(),
) {

    suspend fun notificari(): ApiResult<NotificariResponse> =
        apiCall { api.notificari() }.also {
            // `also` returns the result unchanged; the count update is only a side effect.
            if (it is ApiResult.Success) noutati.actualizeaza { s -> s.copy(notificari = it.data.necitite) }
        }

    suspend fun marcheazaCitite(): ApiResult<NecititeResponse> =
        apiCall { api.notificariCitite() }.also {
            // The count comes from the response rather than being set to zero locally.
            if (it is ApiResult.Success) noutati.actualizeaza { s -> s.copy(notificari = it.data.necitite) }
        }
}
