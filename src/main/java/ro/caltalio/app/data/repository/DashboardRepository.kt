/*
 * Wraps each ApiService call in apiCall so callers get an ApiResult for the dashboard and for
 * accepting or rejecting requests. After a successful dashboard fetch or entry-request decision,
 * the badge state in Noutati is updated through actualizeaza. The other decisions return their
 * result and leave Noutati unchanged.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.local.Noutati
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.CereriResponse
import ro.caltalio.app.data.remote.dto.DashboardResponse
import ro.caltalio.app.data.remote.dto.MotivRequest
import ro.caltalio.app.data.remote.dto.caNumar

/**
 * Rezumatul dashboard-ului. Repo-ul nu conține logică de decizie, doar orchestrează apelurile.
 *
 * După fiecare fetch reușit al dashboard-ului actualizează insignele din [Noutati] din acel DTO.
 * Deciderea unei cereri de intrare reîmprospătează și numărul de cereri, fără un fetch de dashboard suplimentar.
 */
class DashboardRepository(
    private val api: ApiService,
    private val noutati: Noutati = Noutati(),
) {
    suspend fun dashboard(): ApiResult<DashboardResponse> =
        apiCall { api.dashboard() }.also { r ->
            if (r is ApiResult.Success) noutati.actualizeaza { old ->
                val d = r.data
                // Overdue dues are flagged only when areCotizatie holds and the caNumar value is
                // strictly positive, so zero gives false. A missing inrolare yields "ok" and a
                // missing personal yields zero entry requests.
                old.copy(
                    anunturi = d.anunturiNoi,
                    cotizatieRestanta = d.areCotizatie && caNumar(d.cotizatieRestanta).signum() > 0,
                    rolCunoscut = true,
                    estePersonal = d.personal != null,
                    esteManager = d.personal?.esteManager == true,
                    etapaInrolare = d.inrolare?.etapa ?: "ok",
                    cereriIntrare = d.personal?.cereri?.intrari ?: 0,
                )
            }
        }

    /**
     * On rejection, the reason is trimmed and a blank one becomes null, so "  " is sent as null.
     * On success, only cereriIntrare is replaced with the response count.
     */
    suspend fun decideIntrare(cerereId: Int, accepta: Boolean, motiv: String? = null): ApiResult<CereriResponse> =
        apiCall { if (accepta) api.acceptaIntrarea(cerereId) else api.respingeIntrarea(cerereId, MotivRequest(motiv?.trim()?.ifEmpty { null })) }
            .also { r -> if (r is ApiResult.Success) noutati.actualizeaza { it.copy(cereriIntrare = r.data.cereri.intrari) } }

    /**
     * The badge counts are left unchanged here.
     */
    suspend fun decideInscriere(membruId: Int, accepta: Boolean): ApiResult<CereriResponse> =
        apiCall { if (accepta) api.accepta(membruId) else api.respinge(membruId) }

    /**
     * The decision is sent as the literal string "accepta" or "respinge".
     */
    suspend fun decideGrupa(cursId: Int, membruId: Int, accepta: Boolean): ApiResult<CereriResponse> =
        apiCall { api.decideGrupa(cursId, membruId, if (accepta) "accepta" else "respinge") }

    /**
     * Uses the same reason normalisation as decideIntrare but does not update Noutati.
     */
    suspend fun decideSala(cerereId: Int, aproba: Boolean, motiv: String? = null): ApiResult<CereriResponse> =
        apiCall { if (aproba) api.aprobaSala(cerereId) else api.respingeSala(cerereId, MotivRequest(motiv?.trim()?.ifEmpty { null })) }
}
