/*
 * Declares the app's HTTP API as a Retrofit interface, with one suspend function per endpoint,
 * grouped by area. Paths are relative and have no leading slash, so Retrofit resolves them against
 * the client's base URL. Every call returns `Response<T>`, so an HTTP error status does not throw:
 * callers must check `isSuccessful` and read either `body()` or `errorBody()`. Network failures
 * still surface as exceptions from the suspend call. Many mutating calls return the same DTO as
 * the screen's read call, for example `FisaPrezentaResponse` or `DetaliiCursResponse`, so the
 * caller can replace its state with the result. The dashboard request also sends the fixed header
 * held in the `ANTET_STIE` constant, which must be a compile-time `const` to be usable inside an
 * annotation.
 */
package ro.caltalio.app.data.remote

import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import ro.caltalio.app.data.remote.dto.AcasaCursantResponse
import ro.caltalio.app.data.remote.dto.AdaugaCursantRequest
import ro.caltalio.app.data.remote.dto.AdaugaCursantResponse
import ro.caltalio.app.data.remote.dto.AdaugaInGrupaRequest
import ro.caltalio.app.data.remote.dto.AdministrareResponse
import ro.caltalio.app.data.remote.dto.AnuntEditRequest
import ro.caltalio.app.data.remote.dto.AnuntRequest
import ro.caltalio.app.data.remote.dto.AnuntResponse
import ro.caltalio.app.data.remote.dto.AnunturiResponse
import ro.caltalio.app.data.remote.dto.AuthResponse
import ro.caltalio.app.data.remote.dto.CandidatiDto
import ro.caltalio.app.data.remote.dto.CasaResponse
import ro.caltalio.app.data.remote.dto.CerereSedintaRequest
import ro.caltalio.app.data.remote.dto.CereriResponse
import ro.caltalio.app.data.remote.dto.ClubNouRequest
import ro.caltalio.app.data.remote.dto.ClubResponse
import ro.caltalio.app.data.remote.dto.CluburiPubliceResponse
import ro.caltalio.app.data.remote.dto.CluburiResponse
import ro.caltalio.app.data.remote.dto.CotizatiileMeleResponse
import ro.caltalio.app.data.remote.dto.CursantiResponse
import ro.caltalio.app.data.remote.dto.CursuriResponse
import ro.caltalio.app.data.remote.dto.CursurileMeleResponse
import ro.caltalio.app.data.remote.dto.DashboardResponse
import ro.caltalio.app.data.remote.dto.DeConfirmatResponse
import ro.caltalio.app.data.remote.dto.DeVerificatResponse
import ro.caltalio.app.data.remote.dto.DetaliiCursResponse
import ro.caltalio.app.data.remote.dto.EmptyResponse
import ro.caltalio.app.data.remote.dto.EvenimentAnuleazaResponse
import ro.caltalio.app.data.remote.dto.EvenimentInscrieResponse
import ro.caltalio.app.data.remote.dto.EvenimenteResponse
import ro.caltalio.app.data.remote.dto.FisaCursantResponse
import ro.caltalio.app.data.remote.dto.FisaPrezentaResponse
import ro.caltalio.app.data.remote.dto.GenereazaRequest
import ro.caltalio.app.data.remote.dto.GradRequest
import ro.caltalio.app.data.remote.dto.GrupeResponse
import ro.caltalio.app.data.remote.dto.InlocuitorRequest
import ro.caltalio.app.data.remote.dto.InregistrareRequest
import ro.caltalio.app.data.remote.dto.InstructorResponse
import ro.caltalio.app.data.remote.dto.InstructoriResponse
import ro.caltalio.app.data.remote.dto.IntrareWebRequest
import ro.caltalio.app.data.remote.dto.IntrareWebResponse
import ro.caltalio.app.data.remote.dto.LocatieRequest
import ro.caltalio.app.data.remote.dto.LoginRequest
import ro.caltalio.app.data.remote.dto.MembruRequest
import ro.caltalio.app.data.remote.dto.MotivRequest
import ro.caltalio.app.data.remote.dto.MutaSesiuneRequest
import ro.caltalio.app.data.remote.dto.NecititeResponse
import ro.caltalio.app.data.remote.dto.NotaSesiuneRequest
import ro.caltalio.app.data.remote.dto.NotificariResponse
import ro.caltalio.app.data.remote.dto.PlataRequest
import ro.caltalio.app.data.remote.dto.PlataResponse
import ro.caltalio.app.data.remote.dto.PrezentaResponse
import ro.caltalio.app.data.remote.dto.ProfilPozaResponse
import ro.caltalio.app.data.remote.dto.ProfilRequest
import ro.caltalio.app.data.remote.dto.ProfilResponse
import ro.caltalio.app.data.remote.dto.ProgramareSedintaRequest
import ro.caltalio.app.data.remote.dto.ProgramareSedintaResponse
import ro.caltalio.app.data.remote.dto.ProgresCursantResponse
import ro.caltalio.app.data.remote.dto.ProgresRequest
import ro.caltalio.app.data.remote.dto.PushRequest
import ro.caltalio.app.data.remote.dto.RaspunsRequest
import ro.caltalio.app.data.remote.dto.RetrimiteVerificareResponse
import ro.caltalio.app.data.remote.dto.RezultatPrezentaDto
import ro.caltalio.app.data.remote.dto.SalveazaFisaRequest
import ro.caltalio.app.data.remote.dto.SchimbaParolaRequest
import ro.caltalio.app.data.remote.dto.SedintaDetaliiResponse
import ro.caltalio.app.data.remote.dto.SedintaPrivataResponse
import ro.caltalio.app.data.remote.dto.SedintePrimiteResponse
import ro.caltalio.app.data.remote.dto.SedintePrivateResponse
import ro.caltalio.app.data.remote.dto.SesiuneAnuleazaResponse
import ro.caltalio.app.data.remote.dto.SesiuneRezervareDto
import ro.caltalio.app.data.remote.dto.SituatieResponse
import ro.caltalio.app.data.remote.dto.StiluriResponse
import ro.caltalio.app.data.remote.dto.TarifeDto
import ro.caltalio.app.data.remote.dto.TarifeRequest
import ro.caltalio.app.data.remote.dto.UitatParolaRequest
import ro.caltalio.app.data.remote.dto.VerificareProgramareResponse
import ro.caltalio.app.data.remote.dto.VersiuneAplicatieDto

/**
 * Interfața Retrofit a API-ului; toate rutele sunt sub /api/v1.
 */
interface ApiService {

    // 1. Autentificare
    @POST("api/v1/auth/login")
    suspend fun login(@Body body: LoginRequest): Response<AuthResponse>

    /**
     * Registration returns the same `AuthResponse` type as `login`, so a successful sign-up can be
     * handled exactly like a successful login.
     */
    @POST("api/v1/auth/inregistrare")
    suspend fun inregistreaza(@Body body: InregistrareRequest): Response<AuthResponse>

    /**
     * Retrimite mailul de verificare pentru un cont neverificat.
     * Primește aceleași credențiale ca la autentificare.
     */
    @POST("api/v1/auth/retrimite-verificare")
    suspend fun retrimiteVerificare(@Body body: LoginRequest): Response<RetrimiteVerificareResponse>

    /** Schimbă parola contului autentificat. */
    @POST("api/v1/profil/schimba-parola")
    suspend fun schimbaParola(@Body body: SchimbaParolaRequest): Response<EmptyResponse>

    /** Iese din contul curent. */
    @POST("api/v1/auth/logout")
    suspend fun logout(): Response<Unit>

    /** Trimite mailul de resetare a parolei. */
    @POST("api/v1/auth/uitat-parola")
    suspend fun uitatParola(@Body body: UitatParolaRequest): Response<EmptyResponse>

    /** Intrare web: credențialele contului web se schimbă pe un token de aplicație. */
    @POST("api/v1/auth/web")
    suspend fun intrareWeb(@Body cerere: IntrareWebRequest): Response<IntrareWebResponse>

    // 2. Dashboard
    @GET("api/v1/dashboard")
    @Headers(ANTET_STIE)
    suspend fun dashboard(): Response<DashboardResponse>

    // 3. Prezență
    @GET("api/v1/prezenta")
    suspend fun prezenta(): Response<PrezentaResponse>

    /** Sesiunile cu prezența încă de verificat. */
    @GET("api/v1/prezenta/de-verificat")
    suspend fun prezentaDeVerificat(): Response<DeVerificatResponse>

    /** Schimbă legătura cu cursantul; `actiune` face parte din rută. */
    @POST("api/v1/cursanti/{id}/{actiune}")
    suspend fun legaturaCursant(
        @Path("id") membruId: Int,
        @Path("actiune") actiune: String,
    ): Response<FisaCursantResponse>

    // 4. Fișa unui cursant
    @GET("api/v1/cursanti/{id}")
    suspend fun fisaCursant(@Path("id") membruId: Int): Response<FisaCursantResponse>

    /** Acordă un grad cursantului din fișă. */
    @POST("api/v1/cursanti/{id}/grade")
    suspend fun acordaGrad(@Path("id") membruId: Int, @Body body: GradRequest): Response<FisaCursantResponse>

    /** Actualizează progresul cursantului. */
    @POST("api/v1/cursanti/{id}/progres")
    suspend fun progresCursant(@Path("id") membruId: Int, @Body body: ProgresRequest): Response<FisaCursantResponse>

    /** Fișa de prezență a sesiunii. */
    @GET("api/v1/sesiuni/{id}/prezenta")
    suspend fun fisaPrezenta(@Path("id") sesiuneId: Int): Response<FisaPrezentaResponse>

    /** Salvează fișa de prezență a sesiunii. */
    @POST("api/v1/sesiuni/{id}/prezenta")
    suspend fun salveazaFisa(
        @Path("id") sesiuneId: Int,
        @Body body: SalveazaFisaRequest,
    ): Response<FisaPrezentaResponse>

    /** Anulează sesiunea, cu motiv. */
    @POST("api/v1/sesiuni/{id}/anuleaza")
    suspend fun anuleazaSesiunea(@Path("id") sesiuneId: Int, @Body body: MotivRequest): Response<FisaPrezentaResponse>

    /** Reactivează o sesiune anulată. */
    @POST("api/v1/sesiuni/{id}/reactiveaza")
    suspend fun reactiveazaSesiunea(@Path("id") sesiuneId: Int): Response<FisaPrezentaResponse>

    /** Mută sesiunea. */
    @POST("api/v1/sesiuni/{id}/muta")
    suspend fun mutaSesiunea(@Path("id") sesiuneId: Int, @Body body: MutaSesiuneRequest): Response<FisaPrezentaResponse>

    /** Salvează nota sesiunii. */
    @POST("api/v1/sesiuni/{id}/nota")
    suspend fun notaSesiunii(@Path("id") sesiuneId: Int, @Body body: NotaSesiuneRequest): Response<FisaPrezentaResponse>

    /** Adaugă un membru pe fișa de prezență. */
    @POST("api/v1/sesiuni/{id}/prezenta/adauga")
    suspend fun adaugaPeFisa(@Path("id") sesiuneId: Int, @Body body: MembruRequest): Response<FisaPrezentaResponse>

    /** Candidații care pot fi adăugați pe fișa sesiunii. */
    @GET("api/v1/sesiuni/{id}/prezenta/candidati")
    suspend fun candidatiFisa(@Path("id") sesiuneId: Int): Response<CandidatiDto>

    // 5. Cursant
    @GET("api/v1/cursant/progres")
    suspend fun progresCursant(): Response<ProgresCursantResponse>

    // Ecranul de acasă al cursantului
    @GET("api/v1/cursant/acasa")
    suspend fun acasaCursant(): Response<AcasaCursantResponse>

    /** Setează înlocuitorul pentru sesiune. */
    @POST("api/v1/sesiuni/{id}/inlocuitor")
    suspend fun inlocuitor(@Path("id") sesiuneId: Int, @Body body: InlocuitorRequest): Response<FisaPrezentaResponse>

    /** Cursantul își confirmă prezența la sesiune. */
    @POST("api/v1/cursant/prezenta/{id}/confirma")
    suspend fun amFost(@Path("id") sesiuneId: Int): Response<DeConfirmatResponse>

    // 6. Antrenor
    @GET("api/v1/cursurile-mele")
    suspend fun cursurileMele(): Response<CursurileMeleResponse>

    /**
     * Loads the details of one of the trainer's courses. `genereazaSedinte`, `adaugaInGrupa` and
     * `scoateDinGrupa` return the same `DetaliiCursResponse`, so after any of them the course
     * screen can redraw from the returned body without calling this again.
     */
    @GET("api/v1/cursurile-mele/{id}")
    suspend fun cursulMeu(@Path("id") cursId: Int): Response<DetaliiCursResponse>

    /** Generează sesiunile cursului; returnează detaliile actualizate. */
    @POST("api/v1/cursurile-mele/{id}/genereaza")
    suspend fun genereazaSedinte(@Path("id") cursId: Int, @Body body: GenereazaRequest): Response<DetaliiCursResponse>

    /** Adaugă un cursant în grupa cursului. */
    @POST("api/v1/cursurile-mele/{id}/grupa")
    suspend fun adaugaInGrupa(@Path("id") cursId: Int, @Body body: AdaugaInGrupaRequest): Response<DetaliiCursResponse>

    /** Rezervă un loc la sesiune. */
    @POST("api/v1/cursuri/sesiune/{id}/rezerva")
    suspend fun rezervaSesiune(@Path("id") sesiuneId: Int): Response<SesiuneRezervareDto>

    /** Anulează rezervarea la sesiune. */
    @POST("api/v1/cursuri/sesiune/{id}/anuleaza")
    suspend fun anuleazaSesiune(@Path("id") sesiuneId: Int): Response<SesiuneAnuleazaResponse>

    // 7. Notificări, anunțuri, club
    @GET("api/v1/notificari")
    suspend fun notificari(): Response<NotificariResponse>

    /** Marchează notificările necitite ca citite. */
    @POST("api/v1/notificari/citite")
    suspend fun notificariCitite(): Response<NecititeResponse>

    /** Anunțurile clubului. */
    @GET("api/v1/anunturi")
    suspend fun anunturi(): Response<AnunturiResponse>

    /** Creează un anunț. */
    @POST("api/v1/anunturi")
    suspend fun creeazaAnunt(@Body body: AnuntRequest): Response<AnuntResponse>

    /** Editează un anunț al clubului. */
    @PUT("api/v1/anunturi/{id}")
    suspend fun editeazaAnunt(@Path("id") anuntId: Int, @Body body: AnuntEditRequest): Response<AnuntResponse>

    /** Șterge un anunț al clubului. */
    @DELETE("api/v1/anunturi/{id}")
    suspend fun stergeAnunt(@Path("id") anuntId: Int): Response<EmptyResponse>

    /** Marchează anunțurile clubului drept citite. */
    @POST("api/v1/anunturi/citite")
    suspend fun anunturiCitite(): Response<NecititeResponse>

    @GET("api/v1/cursanti")
    suspend fun cursanti(
        @Query("filtru") filtru: String?,
        @Query("q") cauta: String?,
        @Query("tot") tot: Int?,
    ): Response<CursantiResponse>

    /** Adaugă un cursant nou. */
    @POST("api/v1/cursanti/adauga")
    suspend fun adaugaCursant(@Body body: AdaugaCursantRequest): Response<AdaugaCursantResponse>

    /**
     * Lists groups. `cereGrupa` and `iesiDinGrupa` return the same `GrupeResponse`, so the list
     * can be replaced with their result after a join or leave request.
     */
    @GET("api/v1/grupe")
    suspend fun grupe(): Response<GrupeResponse>

    /**
     * Lists events. Signing up or cancelling is done per event id through `inscrieEveniment` and
     * `anuleazaEveniment`, each of which has its own response type.
     */
    @GET("api/v1/evenimente")
    suspend fun evenimente(): Response<EvenimenteResponse>

    /** Înscrie utilizatorul la un eveniment. */
    @POST("api/v1/evenimente/{id}/inscrie")
    suspend fun inscrieEveniment(@Path("id") evenimentId: Int): Response<EvenimentInscrieResponse>

    /** Anulează participarea la un eveniment. */
    @POST("api/v1/evenimente/{id}/anuleaza")
    suspend fun anuleazaEveniment(@Path("id") evenimentId: Int): Response<EvenimentAnuleazaResponse>

    /**
     * Fetches the list of styles. The `stil` filter of `cursuri` takes an integer id.
     */
    @GET("api/v1/stiluri")
    suspend fun stiluri(): Response<StiluriResponse>

    /**
     * The null default lets Kotlin callers omit the filter. `cursuri()` requests `api/v1/cursuri`
     * with no query, while `cursuri(3)` requests `api/v1/cursuri?stil=3`.
     */
    @GET("api/v1/cursuri")
    suspend fun cursuri(@Query("stil") stilId: Int? = null): Response<CursuriResponse>

    /** Cotizațiile utilizatorului curent. */
    @GET("api/v1/cotizatii")
    suspend fun cotizatiileMele(): Response<CotizatiileMeleResponse>

    /** Casa antrenorului: rezumatul lunii și cursanții, filtrați și căutați. */
    @GET("api/v1/cotizatii/casa")
    suspend fun casa(@Query("filtru") filtru: String, @Query("q") cauta: String?): Response<CasaResponse>

    /** Situația de cotizație a unui cursant. */
    @GET("api/v1/cotizatii/cursanti/{id}")
    suspend fun situatiaCursantului(@Path("id") membruId: Int): Response<SituatieResponse>

    /** Înregistrează o plată. */
    @POST("api/v1/cotizatii/plati")
    suspend fun incaseaza(@Body body: PlataRequest): Response<PlataResponse>

    /** Șterge o plată. */
    @DELETE("api/v1/cotizatii/plati/{id}")
    suspend fun stergePlata(@Path("id") plataId: Int): Response<EmptyResponse>

    // 8. Profil
    @GET("api/v1/profil")
    suspend fun profil(): Response<ProfilResponse>

    /**
     * Uses PUT with the full `ProfilRequest` and returns the same `ProfilResponse` as the
     * `profil()` read, so the profile screen can take the updated state straight from the
     * response.
     */
    @PUT("api/v1/profil")
    suspend fun actualizeazaProfil(@Body body: ProfilRequest): Response<ProfilResponse>

    @Multipart
    @POST("api/v1/profil/poza")
    suspend fun incarcaPoza(@Part poza: MultipartBody.Part): Response<ProfilPozaResponse>

    /**
     * Removes the profile picture with no request body. The caller gets the same
     * `ProfilPozaResponse` as after an upload, so both paths update the picture state the same
     * way.
     */
    @DELETE("api/v1/profil/poza")
    suspend fun stergePoza(): Response<ProfilPozaResponse>

    // 9. Cluburi
    @GET("api/v1/cluburi/publice")
    suspend fun cluburiPublice(): Response<CluburiPubliceResponse>

    /**
     * Lists the clubs available to the signed-in account. `cluburiPublice` uses a separate path
     * and a separate response type.
     */
    @GET("api/v1/cluburi")
    suspend fun cluburi(): Response<CluburiResponse>

    /**
     * Creates a club from `ClubNouRequest`. It shares `ClubResponse` with the membership actions
     * below, so every club change yields the same result shape.
     */
    @POST("api/v1/cluburi")
    suspend fun creeazaClub(@Body body: ClubNouRequest): Response<ClubResponse>

    /**
     * Like `alaturaTe`, `retrageCererea`, `parasesteClubul` and `mutaTe` below, this call is a
     * POST whose only input is the club id in the path, with no body. The action is selected
     * purely by the last path segment.
     */
    @POST("api/v1/cluburi/{id}/alege")
    suspend fun alegeClubul(@Path("id") clubId: Int): Response<ClubResponse>

    /**
     * Same shape as `alegeClubul`: a POST with the club id in the path, no body, and a
     * `ClubResponse` result.
     */
    @POST("api/v1/cluburi/{id}/alatura")
    suspend fun alaturaTe(@Path("id") clubId: Int): Response<ClubResponse>

    /**
     * Uses the club id, not a request id, to identify what is withdrawn, so a caller only needs
     * the club it asked to join.
     */
    @POST("api/v1/cluburi/{id}/retrage")
    suspend fun retrageCererea(@Path("id") clubId: Int): Response<ClubResponse>

    /**
     * Same shape as the other club actions: a POST with the club id in the path, no body, and a
     * `ClubResponse` result.
     */
    @POST("api/v1/cluburi/{id}/paraseste")
    suspend fun parasesteClubul(@Path("id") clubId: Int): Response<ClubResponse>

    /**
     * Same shape as the other club actions: a POST with the club id in the path, no body, and a
     * `ClubResponse` result.
     */
    @POST("api/v1/cluburi/{id}/muta")
    suspend fun mutaTe(@Path("id") clubId: Int): Response<ClubResponse>

    // 10. Cereri de decis
    @POST("api/v1/cereri/intrari/{id}/accepta")
    suspend fun acceptaIntrarea(@Path("id") cerereId: Int): Response<CereriResponse>

    /**
     * Rejecting an entry request carries a `MotivRequest` body, while accepting it with
     * `acceptaIntrarea` sends none. Both return `CereriResponse`, so the pending-requests list can
     * be refreshed from either.
     */
    @POST("api/v1/cereri/intrari/{id}/respinge")
    suspend fun respingeIntrarea(@Path("id") cerereId: Int, @Body body: MotivRequest): Response<CereriResponse>

    /**
     * Keyed by member id rather than by a request id, unlike the `cereri/...` endpoints. The id
     * passed must be the member's.
     */
    @POST("api/v1/inscrieri/{id}/accepta")
    suspend fun accepta(@Path("id") membruId: Int): Response<CereriResponse>

    /**
     * Unlike `respingeIntrarea` and `respingeSala`, this rejection sends no reason body, only the
     * member id in the path.
     */
    @POST("api/v1/inscrieri/{id}/respinge")
    suspend fun respinge(@Path("id") membruId: Int): Response<CereriResponse>

    /** `decizie` e „accepta" sau „respinge". */
    @POST("api/v1/cursurile-mele/{id}/grupa/{membruId}/{decizie}")
    suspend fun decideGrupa(
        @Path("id") cursId: Int,
        @Path("membruId") membruId: Int,
        @Path("decizie") decizie: String,
    ): Response<CereriResponse>

    /**
     * Approves a hall request by its request id. Its counterpart `respingeSala` below also needs a
     * reason.
     */
    @POST("api/v1/cereri/sali/{id}/aproba")
    suspend fun aprobaSala(@Path("id") cerereId: Int): Response<CereriResponse>

    /**
     * Requires a `MotivRequest` body alongside the request id. The response is the same
     * `CereriResponse` list as for approval.
     */
    @POST("api/v1/cereri/sali/{id}/respinge")
    suspend fun respingeSala(@Path("id") cerereId: Int, @Body body: MotivRequest): Response<CereriResponse>

    // 11. Grupe și tarife
    @POST("api/v1/grupe/{id}/cere")
    suspend fun cereGrupa(@Path("id") cursId: Int): Response<GrupeResponse>

    /**
     * Leaving a group is keyed by course id, as is `cereGrupa`, and returns the refreshed
     * `GrupeResponse`.
     */
    @POST("api/v1/grupe/{id}/iesi")
    suspend fun iesiDinGrupa(@Path("id") cursId: Int): Response<GrupeResponse>

    /**
     * Reads the current rates. `salveazaTarifele` returns the same `TarifeDto`, so the form can be
     * refilled from the saved result.
     */
    @GET("api/v1/tarife")
    suspend fun tarifeleMele(): Response<TarifeDto>

    /**
     * Uses PUT with the whole `TarifeRequest`. The returned `TarifeDto` matches the shape of
     * `tarifeleMele`.
     */
    @PUT("api/v1/tarife")
    suspend fun salveazaTarifele(@Body body: TarifeRequest): Response<TarifeDto>

    /**
     * Returns the same `CandidatiDto` type as `candidatiFisa`, so one candidate-picker model can
     * serve both group membership and attendance sheets.
     */
    @GET("api/v1/cursurile-mele/{id}/grupa/candidati")
    suspend fun candidatiGrupa(@Path("id") cursId: Int): Response<CandidatiDto>

    /**
     * Carries two path values, the course id and the member id, and no body. It returns the
     * updated course details, like `adaugaInGrupa`.
     */
    @DELETE("api/v1/cursurile-mele/{id}/grupa/{membruId}")
    suspend fun scoateDinGrupa(@Path("id") cursId: Int, @Path("membruId") membruId: Int): Response<DetaliiCursResponse>

    // 12. Instructori
    @GET("api/v1/instructori")
    suspend fun instructori(): Response<InstructoriResponse>

    /**
     * Sends only the instructor id in the path and returns that instructor's `InstructorResponse`,
     * so a single list entry can be updated in place.
     */
    @POST("api/v1/instructori/{id}/inscriere")
    suspend fun cereInscriere(@Path("id") instructorId: Int): Response<InstructorResponse>

    /**
     * Mirror of `cereInscriere`: same path shape and same response type.
     */
    @POST("api/v1/instructori/{id}/renunta")
    suspend fun renuntaLaInstructor(@Path("id") instructorId: Int): Response<InstructorResponse>

    // 13. Prezența automată și push
    @POST("api/v1/prezenta/{id}/locatie")
    suspend fun prezentaLocatie(@Path("id") sesiuneId: Int, @Body body: LocatieRequest): Response<RezultatPrezentaDto>

    /**
     * Registers the push token described by `PushRequest`. `scoatePush` sends the same body type
     * to the same path to remove it.
     */
    @POST("api/v1/push")
    suspend fun inregistreazaPush(@Body body: PushRequest): Response<EmptyResponse>

    @HTTP(method = "DELETE", path = "api/v1/push", hasBody = true)
    suspend fun scoatePush(@Body body: PushRequest): Response<EmptyResponse>

    // 14. Ședințe private
    @GET("api/v1/sedinte-private")
    suspend fun sedintePrivate(): Response<SedintePrivateResponse>

    /**
     * Creates a private-session request from `CerereSedintaRequest`. Cancel and reject take a
     * `RaspunsRequest` body and return the same `SedintaPrivataResponse`.
     */
    @POST("api/v1/sedinte-private")
    suspend fun cereSedintaPrivata(@Body body: CerereSedintaRequest): Response<SedintaPrivataResponse>

    /**
     * Cancelling needs the session id in the path plus a `RaspunsRequest` body, the same body type
     * that `respingeSedinta` uses.
     */
    @POST("api/v1/sedinte-private/{id}/anuleaza")
    suspend fun anuleazaSedintaPrivata(@Path("id") sedintaId: Int, @Body body: RaspunsRequest): Response<SedintaPrivataResponse>

    /**
     * Returns the private sessions received by the current user, as a type separate from
     * `sedintePrivate`.
     */
    @GET("api/v1/sedinte-private/primite")
    suspend fun sedintePrimite(): Response<SedintePrimiteResponse>

    /**
     * Loads one private session by id. `propunereDetalii` returns the same
     * `SedintaDetaliiResponse`, keyed by member id instead.
     */
    @GET("api/v1/sedinte-private/{id}")
    suspend fun sedintaPrivata(@Path("id") sedintaId: Int): Response<SedintaDetaliiResponse>

    /**
     * Takes the same `ProgramareSedintaRequest` as `programeazaSedinta` but returns a
     * `VerificareProgramareResponse`, so the exact body can be checked here before being submitted
     * there.
     */
    @POST("api/v1/sedinte-private/{id}/verifica")
    suspend fun verificaProgramarea(@Path("id") sedintaId: Int, @Body body: ProgramareSedintaRequest): Response<VerificareProgramareResponse>

    /**
     * Submits the scheduling for an existing session, using the body type already accepted by
     * `verificaProgramarea`.
     */
    @POST("api/v1/sedinte-private/{id}/programeaza")
    suspend fun programeazaSedinta(@Path("id") sedintaId: Int, @Body body: ProgramareSedintaRequest): Response<ProgramareSedintaResponse>

    /**
     * Rejection shares the `RaspunsRequest` body and `SedintaPrivataResponse` result with
     * `anuleazaSedintaPrivata`. Only the last path segment differs.
     */
    @POST("api/v1/sedinte-private/{id}/respinge")
    suspend fun respingeSedinta(@Path("id") sedintaId: Int, @Body body: RaspunsRequest): Response<SedintaPrivataResponse>

    /**
     * Proposal endpoints are keyed by member id under the literal `propunere` segment, not by
     * session id, and reuse the detail type of `sedintaPrivata`.
     */
    @GET("api/v1/sedinte-private/propunere/{membruId}")
    suspend fun propunereDetalii(@Path("membruId") membruId: Int): Response<SedintaDetaliiResponse>

    /**
     * Same check-then-submit pairing as `verificaProgramarea` and `programeazaSedinta`, with the
     * member id in the path.
     */
    @POST("api/v1/sedinte-private/propunere/{membruId}/verifica")
    suspend fun propunereVerifica(@Path("membruId") membruId: Int, @Body body: ProgramareSedintaRequest): Response<VerificareProgramareResponse>

    /**
     * Posts the proposal to the bare `propunere/{membruId}` path. The check variant adds a
     * `/verifica` suffix to the same path.
     */
    @POST("api/v1/sedinte-private/propunere/{membruId}")
    suspend fun propune(@Path("membruId") membruId: Int, @Body body: ProgramareSedintaRequest): Response<ProgramareSedintaResponse>

    // 15. Administrare și actualizare
    @GET("api/v1/administrare")
    suspend fun administrare(): Response<AdministrareResponse>

    /**
     * Fetches the app version information as a `VersiuneAplicatieDto`.
     */
    @GET("api/v1/aplicatie/versiune")
    suspend fun versiuneAplicatie(): Response<VersiuneAplicatieDto>
}

/** Antet trimis serverului cu ce cunoaște aplicația: „grupe,intrari". */
const val ANTET_STIE = "X-Aplicatie-Stie: grupe,intrari"
