/*
 * Serves the coach's list of students, adding a student by phone, and the student file. The four
 * file operations implement SursaFisaCursant, and each returns a FisaCursantResponse. So a caller
 * can replace the shown file with the result of a link, progress or grade change.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.AdaugaCursantRequest
import ro.caltalio.app.data.remote.dto.AdaugaCursantResponse
import ro.caltalio.app.data.remote.dto.CursantiResponse
import ro.caltalio.app.data.remote.dto.FisaCursantResponse
import ro.caltalio.app.data.remote.dto.GradRequest
import ro.caltalio.app.data.remote.dto.ProgresRequest

/** Cursanții antrenorului și fișa fiecăruia. */
class CursantiRepository(private val api: ApiService) : SursaFisaCursant {

    /** O căutare goală nu se trimite; „tot clubul" se trimite ca tot=1. */
    suspend fun cursanti(filtru: String, cauta: String, totClubul: Boolean): ApiResult<CursantiResponse> =
        apiCall { api.cursanti(filtru, cauta.ifBlank { null }, if (totClubul) 1 else null) }

    /**
     * The phone number is wrapped in AdaugaCursantRequest exactly as given.
     */
    suspend fun adauga(telefon: String): ApiResult<AdaugaCursantResponse> =
        apiCall { api.adaugaCursant(AdaugaCursantRequest(telefon)) }

    override suspend fun fisa(membruId: Int): ApiResult<FisaCursantResponse> = apiCall { api.fisaCursant(membruId) }

    override suspend fun legatura(membruId: Int, actiune: String): ApiResult<FisaCursantResponse> =
        apiCall { api.legaturaCursant(membruId, actiune) }

    /**
     * A null procent is sent unchanged in ProgresRequest. For that request, null means going back
     * to the progress computed from attendance.
     */
    override suspend fun progres(membruId: Int, cursId: Int, procent: Int?): ApiResult<FisaCursantResponse> =
        apiCall { api.progresCursant(membruId, ProgresRequest(cursId, procent)) }

    override suspend fun acordaGrad(membruId: Int, grad: GradRequest): ApiResult<FisaCursantResponse> =
        apiCall { api.acordaGrad(membruId, grad) }
}
