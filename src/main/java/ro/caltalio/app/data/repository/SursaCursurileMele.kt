/*
 * Declares the data source behind the teacher's course screen: own courses, tariffs, course
 * details and group management. Implementations must provide the first five members. The four
 * group operations have default bodies that return INDISPONIBIL, so an implementation that does
 * not override one gives that result back and makes no request.
 */
package ro.caltalio.app.data.repository

import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.dto.CandidatiDto
import ro.caltalio.app.data.remote.dto.CereriResponse
import ro.caltalio.app.data.remote.dto.CursurileMeleResponse
import ro.caltalio.app.data.remote.dto.DetaliiCursResponse
import ro.caltalio.app.data.remote.dto.TarifeDto
import ro.caltalio.app.data.remote.dto.TarifeRequest

/**
 * Sursa cursurilor pentru ecranul profesorului: cursurile proprii, tarifele
 * și gestionarea grupelor.
 */
interface SursaCursurileMele {
    suspend fun cursuri(): ApiResult<CursurileMeleResponse>
    suspend fun tarife(): ApiResult<TarifeDto>
    /**
     * Returns the stored TarifeDto, the same type tarife reads.
     */
    suspend fun salveazaTarife(tarife: TarifeRequest): ApiResult<TarifeDto>
    suspend fun detalii(cursId: Int): ApiResult<DetaliiCursResponse>

    /**
     * Returns the same DetaliiCursResponse type as detalii, so the result can replace the shown
     * course details.
     */
    suspend fun genereaza(cursId: Int, saptamani: Int): ApiResult<DetaliiCursResponse>

    /** Implicit indisponibil; implementările care suportă operația o suprascriu. */
    suspend fun adaugaInGrupa(
        cursId: Int,
        membruId: Int?,
        sugestii: Boolean = false,
    ): ApiResult<DetaliiCursResponse> = INDISPONIBIL

    /** Implicit indisponibil. */
    suspend fun scoateDinGrupa(cursId: Int, membruId: Int): ApiResult<DetaliiCursResponse> = INDISPONIBIL

    /** Implicit indisponibil. */
    suspend fun candidatiGrupa(cursId: Int): ApiResult<CandidatiDto> = INDISPONIBIL

    /** Implicit indisponibil. */
    suspend fun decideGrupa(cursId: Int, membruId: Int, accepta: Boolean): ApiResult<CereriResponse> = INDISPONIBIL
}
