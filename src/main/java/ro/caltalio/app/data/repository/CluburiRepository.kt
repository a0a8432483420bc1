/*
 * Exposes the club operations of ApiService as suspend functions, each wrapping exactly one api
 * call in apiCall so callers receive an ApiResult. The methods keep no state of their own, share
 * only the injected api, and can be called in any order.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.ClubNouRequest
import ro.caltalio.app.data.remote.dto.ClubResponse
import ro.caltalio.app.data.remote.dto.CluburiPubliceResponse
import ro.caltalio.app.data.remote.dto.CluburiResponse

/**
 * Club-ul meu + lista cluburilor + asocierile.
 */
class CluburiRepository(private val api: ApiService) {

    suspend fun publice(): ApiResult<CluburiPubliceResponse> =
        apiCall { api.cluburiPublice() }

    suspend fun cluburi(): ApiResult<CluburiResponse> =
        apiCall { api.cluburi() }

    /**
     * The city is optional: a null oras goes into ClubNouRequest unchanged alongside nume.
     */
    suspend fun creeaza(nume: String, oras: String?): ApiResult<ClubResponse> =
        apiCall { api.creeazaClub(ClubNouRequest(nume, oras)) }

    /**
     * This and the next three methods take only a club id and return the updated ClubResponse.
     */
    suspend fun alege(clubId: Int): ApiResult<ClubResponse> =
        apiCall { api.alegeClubul(clubId) }

    suspend fun alatura(clubId: Int): ApiResult<ClubResponse> =
        apiCall { api.alaturaTe(clubId) }

    suspend fun retrage(clubId: Int): ApiResult<ClubResponse> =
        apiCall { api.retrageCererea(clubId) }

    suspend fun paraseste(clubId: Int): ApiResult<ClubResponse> =
        apiCall { api.parasesteClubul(clubId) }

    suspend fun muta(clubId: Int): ApiResult<ClubResponse> =
        apiCall { api.mutaTe(clubId) }
}
