package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.apiCall
import ro.caltalio.app.data.remote.dto.DeVerificatResponse
import ro.caltalio.app.data.remote.dto.LocatieRequest
import ro.caltalio.app.data.remote.dto.RezultatPrezentaDto

/**
 * Prezența automată: ce este de verificat momentan și locația trimisă
 * pentru o sesiune. Rezultatul vine de la server.
 */
class PrezentaAutomataRepository(private val api: ApiService) {

    suspend fun deVerificat(): ApiResult<DeVerificatResponse> =
        apiCall { api.prezentaDeVerificat() }

    /**
     * The presence result is decided by the server. The location is sent unchecked for the given
     * session.
     */
    suspend fun trimiteLocatia(
        sesiuneId: Int,
        locatie: LocatieRequest,
    ): ApiResult<RezultatPrezentaDto> =
        apiCall { api.prezentaLocatie(sesiuneId, locatie) }
}
