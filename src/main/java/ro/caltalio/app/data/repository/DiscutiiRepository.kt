/*
 * Maps one session's discussion onto DiscutiiApiService. A full load and an incremental sync call
 * the same discutie endpoint and differ only by the last known message id. Sending, deleting,
 * proposing, voting and deciding each wrap their argument in the matching request or pass an id.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.DiscutiiApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.DecizieRequest
import ro.caltalio.app.data.remote.dto.DiscutieResponse
import ro.caltalio.app.data.remote.dto.MesajNouRequest
import ro.caltalio.app.data.remote.dto.MesajResponse
import ro.caltalio.app.data.remote.dto.TemaNouaRequest
import ro.caltalio.app.data.remote.dto.TemeResponse
import ro.caltalio.app.data.remote.dto.VotResponse

/** Discuția unei sesiuni: încărcare, sincronizare după ultimul mesaj, mesaje, teme și voturi. */
class DiscutiiRepository(private val api: DiscutiiApiService) {

    /**
     * Calls discutie without dupa, so the whole discussion comes back. sincronizeaza calls it with
     * the last message id to get only what is newer.
     */
    suspend fun incarca(sesiuneId: Int): ApiResult<DiscutieResponse> = apiCall { api.discutie(sesiuneId) }

    /** Doar ce a apărut după mesajul [dupa]. */
    suspend fun sincronizeaza(sesiuneId: Int, dupa: Int): ApiResult<DiscutieResponse> =
        apiCall { api.discutie(sesiuneId, dupa) }

    suspend fun trimiteMesaj(sesiuneId: Int, text: String): ApiResult<MesajResponse> =
        apiCall { api.trimiteMesaj(sesiuneId, MesajNouRequest(text)) }

    /**
     * Deleting needs only the message id, not the session id.
     */
    suspend fun stergeMesaj(mesajId: Int): ApiResult<MesajResponse> = apiCall { api.stergeMesaj(mesajId) }

    suspend fun propuneTema(sesiuneId: Int, titlu: String): ApiResult<TemeResponse> =
        apiCall { api.propuneTema(sesiuneId, TemaNouaRequest(titlu)) }

    /**
     * VotResponse has the same teme and totalVoturi fields as TemeResponse, so a caller can
     * refresh the themes the same way after a vote or a decision.
     */
    suspend fun voteaza(temaId: Int): ApiResult<VotResponse> = apiCall { api.voteaza(temaId) }

    /**
     * decizie is sent as a plain string inside DecizieRequest.
     */
    suspend fun decide(temaId: Int, decizie: String): ApiResult<TemeResponse> =
        apiCall { api.decide(temaId, DecizieRequest(decizie)) }
}
