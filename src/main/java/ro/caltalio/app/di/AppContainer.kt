package ro.caltalio.app.di

import android.content.Context
import android.webkit.CookieManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import ro.caltalio.app.actualizare.ActualizareManager
import ro.caltalio.app.actualizare.ActualizareRepository
import ro.caltalio.app.data.local.Noutati
import ro.caltalio.app.data.local.TokenManager
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.AuthInterceptor
import ro.caltalio.app.data.remote.DiscutiiApiService
import ro.caltalio.app.data.remote.SesiuneIncheiata
import ro.caltalio.app.data.remote.networkJson
import ro.caltalio.app.data.repository.AdministrareRepository
import ro.caltalio.app.data.repository.AnunturiRepository
import ro.caltalio.app.data.repository.AuthRepository
import ro.caltalio.app.data.repository.CluburiRepository
import ro.caltalio.app.data.repository.CotizatiiRepository
import ro.caltalio.app.data.repository.CursantRepository
import ro.caltalio.app.data.repository.CursantiRepository
import ro.caltalio.app.data.repository.CursuriRepository
import ro.caltalio.app.data.repository.CursurileMeleRepository
import ro.caltalio.app.data.repository.DashboardRepository
import ro.caltalio.app.data.repository.DiscutiiRepository
import ro.caltalio.app.data.repository.EvenimenteRepository
import ro.caltalio.app.data.repository.InstructoriRepository
import ro.caltalio.app.data.repository.NotificariRepository
import ro.caltalio.app.data.repository.PrezentaAutomataRepository
import ro.caltalio.app.data.repository.PrezentaRepository
import ro.caltalio.app.data.repository.ProfilRepository
import ro.caltalio.app.data.repository.ReferintaRepository
import ro.caltalio.app.data.repository.SedintePrivateRepository
import ro.caltalio.app.prezenta.PrezentaAutomataSetari
import ro.caltalio.app.prezenta.PrezentaScheduler
import ro.caltalio.app.push.PushRegistrar
import ro.caltalio.app.push.PushSetari

/**
 * Contenitorul simplu de dependinte.
 */
class AppContainer(context: Context, applicationScope: CoroutineScope) {

    val tokenManager = TokenManager(context.applicationContext, applicationScope)

    /**
     * The interceptor reads tokenCurent on every request, so a new or cleared token applies
     * without rebuilding the client. laSesiuneIncheiata refers to authRepository, which is declared
     * further down; this works because the lambda only runs when a response comes back, after the
     * container has been built.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(
            AuthInterceptor(
                tokenCurent = { tokenManager.tokenCurent },
                laSesiuneIncheiata = { motiv ->
                    // Sesiune respinsa de backend: curatam local si notificam UI.
                    applicationScope.launch {
                        // Clear the local session before announcing, so any UI reacting to
                        // SesiuneIncheiata already sees the signed-out state.
                        authRepository.incheieSesiuneaPeTelefon()
                        SesiuneIncheiata.anunta(motiv)
                    }
                },
            ),
        )
        .build()

    /** The system property "club.api.url" points the app at another server (the stand-in in stubs/). */
    val adresaServer: String = System.getProperty("club.api.url") ?: "https://club.example/"

    /**
     * One Retrofit instance backs both ApiService and DiscutiiApiService, so both go through the
     * same auth interceptor and JSON settings.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(adresaServer)
        .client(okHttpClient)
        .addConverterFactory(networkJson.asConverterFactory("application/json".toMediaType()))
        .build()

    val apiService: ApiService = retrofit.create(ApiService::class.java)

    /** Service pentru modulul Discutii. */
    private val discutiiApiService: DiscutiiApiService = retrofit.create(DiscutiiApiService::class.java)

    /** Setarile locale ale pontajului automat + planificatorul. */
    val prezentaSetari = PrezentaAutomataSetari(context.applicationContext)
    val prezentaAutomataRepository = PrezentaAutomataRepository(apiService)
    val prezentaScheduler = PrezentaScheduler(
        context.applicationContext,
        prezentaAutomataRepository,
        prezentaSetari,
    )

    /** Setarile push + registratorul de token cu backend-ul. */
    val pushSetari = PushSetari(context.applicationContext)
    /**
     * This uses the same TokenManager as the interceptor, so push registration follows the current
     * session.
     */
    val pushRegistrar = PushRegistrar(context.applicationContext, pushSetari, apiService, tokenManager)

    /** Badge-ul „Noutati", partajat de Dashboard, Anunturi si Notificari. */
    val noutati = Noutati()

    /**
     * laDelogare first stops the attendance scheduler, so no background sync runs for the old
     * account once its data is cleared.
     */
    val authRepository = AuthRepository(
        api = apiService,
        tokenManager = tokenManager,
        laDelogare = {
            prezentaScheduler.opresteTot()
            // Golim badge-ul „Noutati" al contului precedent.
            noutati.goleste()
            // Stergem si cookie-urile WebView la iesirea din cont.
            withContext(Dispatchers.Main) {
                // CookieManager is a WebView API, so it is called on Main. runCatching keeps a
                // WebView failure from stopping the rest of the sign-out clean-up.
                runCatching { CookieManager.getInstance().removeAllCookies(null) }
            }
        },
        dupaAutentificare = {
            pushRegistrar.sincronizeaza()    // inregistreaza token-ul push la backend
        },
        inainteDeDelogare = {
            pushRegistrar.scoate()           // inlatura token-ul push de la backend
        },
    )
    /**
     * Dashboard, Anunturi and Notificari all share the same Noutati instance, so the badge reads
     * the same on every screen.
     */
    val dashboardRepository = DashboardRepository(apiService, noutati)
    val cursuriRepository = CursuriRepository(apiService) {
        // Resincronizam planul pontajului doar daca pontajul automat e activ.
        if (prezentaSetari.activa()) prezentaScheduler.cereSincronizare()
    }
    val discutiiRepository = DiscutiiRepository(discutiiApiService)
    val evenimenteRepository = EvenimenteRepository(apiService)
    val prezentaRepository = PrezentaRepository(apiService)
    val cursantRepository = CursantRepository(apiService)
    val administrareRepository = AdministrareRepository(apiService)
    val profilRepository = ProfilRepository(apiService)
    val referintaRepository = ReferintaRepository(apiService)
    val instructoriRepository = InstructoriRepository(apiService)
    val cluburiRepository = CluburiRepository(apiService)
    val anunturiRepository = AnunturiRepository(apiService, noutati)
    val cursantiRepository = CursantiRepository(apiService)
    val cursurileMeleRepository = CursurileMeleRepository(apiService)
    val cotizatiiRepository = CotizatiiRepository(apiService)
    val sedintePrivateRepository = SedintePrivateRepository(apiService)
    val notificariRepository = NotificariRepository(apiService, noutati)

    // Actualizare in aplicatie.
    val actualizareRepository = ActualizareRepository(apiService)
    val actualizareManager = ActualizareManager(context, actualizareRepository, applicationScope)
}
