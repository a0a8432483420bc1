/*
 * Turns ApiService calls for courses, sessions and groups into ApiResult values through apiCall.
 * Only the three membership-changing calls run the injected callback, and they do so after a
 * Success and before returning the unchanged result.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.CursuriResponse
import ro.caltalio.app.data.remote.dto.GrupeResponse
import ro.caltalio.app.data.remote.dto.SesiuneAnuleazaResponse
import ro.caltalio.app.data.remote.dto.SesiuneRezervareDto

/**
 * Cursuri / grupe. Dacă o operație modifică relația persoană-ședință
 * (rezervare/anulare/ieșire din grupă) și reușește, se apelează callback-ul
 * dupaModificareaRezervarilor; erorile lui sunt ignorate.
 */
class CursuriRepository(
    private val api: ApiService,
    private val dupaModificareaRezervarilor: suspend () -> Unit = {},
) {
    // The stilId value, null by default, is passed unchanged to api.cursuri.
    suspend fun cursuri(stilId: Int? = null): ApiResult<CursuriResponse> =
        apiCall { api.cursuri(stilId) }

    // Because also returns its receiver, the caller gets the API result unchanged. The callback is
    // awaited before this function returns, and runCatching discards any exception it throws.
    suspend fun rezerva(sesiuneId: Int): ApiResult<SesiuneRezervareDto> =
        apiCall { api.rezervaSesiune(sesiuneId) }.also { res ->
            if (res is ApiResult.Success) runCatching { dupaModificareaRezervarilor() }
        }

    suspend fun anuleaza(sesiuneId: Int): ApiResult<SesiuneAnuleazaResponse> =
        apiCall { api.anuleazaSesiune(sesiuneId) }.also { res ->
            if (res is ApiResult.Success) runCatching { dupaModificareaRezervarilor() }
        }

    suspend fun grupe(): ApiResult<GrupeResponse> =
        apiCall { api.grupe() }

    // Unlike iesiDinGrupa, a successful request here does not invoke the callback.
    suspend fun cereGrupa(cursId: Int): ApiResult<GrupeResponse> =
        apiCall { api.cereGrupa(cursId) }

    // The callback runs only on Success, so a failed exit leaves callback-dependent state
    // untouched.
    suspend fun iesiDinGrupa(cursId: Int): ApiResult<GrupeResponse> =
        apiCall { api.iesiDinGrupa(cursId) }.also { res ->
            if (res is ApiResult.Success) runCatching { dupaModificareaRezervarilor() }
        }
}
