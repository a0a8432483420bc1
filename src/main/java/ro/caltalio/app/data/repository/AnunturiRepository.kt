/*
 * Passes announcement calls to ApiService through apiCall. Only marcheazaCitite has a side effect:
 * after a success it copies the server's new unread count into the Noutati badges. If no Noutati
 * is passed in, the repository builds its own instance, which no other class sees.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.local.Noutati
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.AnuntEditRequest
import ro.caltalio.app.data.remote.dto.AnuntRequest
import ro.caltalio.app.data.remote.dto.AnuntResponse
import ro.caltalio.app.data.remote.dto.AnunturiResponse
import ro.caltalio.app.data.remote.dto.EmptyResponse
import ro.caltalio.app.data.remote.dto.NecititeResponse

/** Anunțurile clubului; marcarea lor drept citite aduce la zi insigna din [Noutati]. */
class AnunturiRepository(
    private val api: ApiService,
    private val noutati: Noutati = Noutati(),
) {
    suspend fun anunturi(): ApiResult<AnunturiResponse> = apiCall { api.anunturi() }

    suspend fun marcheazaCitite(): ApiResult<NecititeResponse> =
        apiCall { api.anunturiCitite() }.also {
            // On failure the badge keeps its old count. For example, a Success with necitite 0
            // clears the announcements badge, and notificari and the other fields stay as they
            // were.
            if (it is ApiResult.Success) noutati.actualizeaza { s -> s.copy(anunturi = it.data.necitite) }
        }

    suspend fun creeaza(cerere: AnuntRequest): ApiResult<AnuntResponse> = apiCall { api.creeazaAnunt(cerere) }

    suspend fun editeaza(anuntId: Int, cerere: AnuntEditRequest): ApiResult<AnuntResponse> =
        apiCall { api.editeazaAnunt(anuntId, cerere) }

    suspend fun sterge(anuntId: Int): ApiResult<EmptyResponse> = apiCall { api.stergeAnunt(anuntId) }
}
