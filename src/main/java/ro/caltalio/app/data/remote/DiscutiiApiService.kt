/*
 * Declares the Retrofit suspend routes for a session's discussion, all relative to the client's
 * base URL. Each method returns a raw Response, the shape apiCall expects from its block, so
 * callers can turn any route into an ApiResult.
 */
package ro.caltalio.app.data.remote

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ro.caltalio.app.data.remote.dto.DecizieRequest
import ro.caltalio.app.data.remote.dto.DiscutieResponse
import ro.caltalio.app.data.remote.dto.MesajNouRequest
import ro.caltalio.app.data.remote.dto.MesajResponse
import ro.caltalio.app.data.remote.dto.TemaNouaRequest
import ro.caltalio.app.data.remote.dto.TemeResponse
import ro.caltalio.app.data.remote.dto.VotResponse

/** Rutele discuțiilor unei sesiuni: teme, voturi, decizii și mesaje. */
interface DiscutiiApiService {

    /**
     * The path id is a session id; the reply type TemeResponse is shared with decide.
     */
    @POST("api/v1/discutii/sesiune/{id}/teme")
    suspend fun propuneTema(@Path("id") sesiuneId: Int, @Body body: TemaNouaRequest): Response<TemeResponse>

    /**
     * Sends no body: the topic id in the path is the only input.
     */
    @POST("api/v1/discutii/teme/{id}/vot")
    suspend fun voteaza(@Path("id") temaId: Int): Response<VotResponse>

    /**
     * Here the path id is a topic id, not a session id as in propuneTema.
     */
    @POST("api/v1/discutii/teme/{id}/decizie")
    suspend fun decide(@Path("id") temaId: Int, @Body body: DecizieRequest): Response<TemeResponse>

    /**
     * Session-scoped like propuneTema, but answers with a single MesajResponse.
     */
    @POST("api/v1/discutii/sesiune/{id}/mesaje")
    suspend fun trimiteMesaj(@Path("id") sesiuneId: Int, @Body body: MesajNouRequest): Response<MesajResponse>

    /** `GET sesiune/{id}?dupa=`: discuția sesiunii; `dupa` e opțional și se omite când e null. */
    @GET("api/v1/discutii/sesiune/{id}")
    suspend fun discutie(
        @Path("id") sesiuneId: Int,
        @Query("dupa") dupa: Int? = null,
    ): Response<DiscutieResponse>

    /**
     * Deletion uses POST with no body; the path id is a message id.
     */
    @POST("api/v1/discutii/mesaje/{id}/sterge")
    suspend fun stergeMesaj(@Path("id") mesajId: Int): Response<MesajResponse>
}
