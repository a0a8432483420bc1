/*
 * Sets up the app's navigation. The screen waits until the saved token decides whether the start
 * screen is Login or Dashboard, then hosts every destination in a NavHost inside a Scaffold that
 * shows a bottom bar only on main routes. Two shared signals are watched with collectAsState: a
 * request to open from a push notification and a reason for an ended session. Each is handled in a
 * LaunchedEffect that resets the history through deLaCapat and then consumes the signal. Screens
 * receive only callbacks, so every move goes through the one controller, with arguments built into
 * routes by creeazaRoute and read back from the entry's arguments.
 */
package ro.caltalio.app.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.flow.first
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.actualizare.VerificareActualizare
import ro.caltalio.app.data.remote.SesiuneIncheiata
import ro.caltalio.app.push.PushIntent
import ro.caltalio.app.ui.administrare.AdministrareScreen
import ro.caltalio.app.ui.administrare.PaginaWebScreen
import ro.caltalio.app.ui.anunturi.AnunturiScreen
import ro.caltalio.app.ui.cluburi.CluburiScreen
import ro.caltalio.app.ui.components.FmaBottomNavBar
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.components.rolPersonal
import ro.caltalio.app.ui.cotizatii.CotizatiiScreen
import ro.caltalio.app.ui.cursanti.CursantiScreen
import ro.caltalio.app.ui.cursanti.FisaCursantScreen
import ro.caltalio.app.ui.cursuri.CursuriScreen
import ro.caltalio.app.ui.cursuri.antrenor.CursDetaliiScreen
import ro.caltalio.app.ui.cursuri.antrenor.CursurileMeleScreen
import ro.caltalio.app.ui.dashboard.DashboardScreen
import ro.caltalio.app.ui.discutie.DiscutieScreen
import ro.caltalio.app.ui.evenimente.EvenimenteScreen
import ro.caltalio.app.ui.instructori.InstructoriScreen
import ro.caltalio.app.ui.login.LoginScreen
import ro.caltalio.app.ui.login.UitatParolaScreen
import ro.caltalio.app.ui.notificari.NotificariScreen
import ro.caltalio.app.ui.noutati.NoutatiScreen
import ro.caltalio.app.ui.prezenta.FisaPrezentaScreen
import ro.caltalio.app.ui.prezenta.PrezentaScreen
import ro.caltalio.app.ui.profil.ActivitateaMea
import ro.caltalio.app.ui.profil.ProfilScreen
import ro.caltalio.app.ui.profil.TarifeScreen
import ro.caltalio.app.ui.progres.ProgresScreen
import ro.caltalio.app.ui.register.RegisterScreen
import ro.caltalio.app.ui.sedinteprivate.SedintePrivateScreen
import ro.caltalio.app.ui.sedinteprivate.antrenor.PropuneSedintaScreen
import ro.caltalio.app.ui.sedinteprivate.antrenor.SedintaPrimitaScreen
import ro.caltalio.app.ui.sedinteprivate.antrenor.SedintePrimiteScreen

// Rute accesibile direct din bara de jos.
private val rutePrincipale = elementeNavigarePrincipala.map { it.destinatie.route }.toSet()

// Navigare care STERGE tot istoricul, inclusiv stivele salvate ale rutelor
// principale.
fun NavHostController.deLaCapat(ruta: String) {
    // popUpTo(0) with inclusive pops every entry of the current back stack, the start destination
    // included, before pushing ruta, so ruta becomes the only entry and Back has no earlier screen
    // in this graph to return to.
    navigate(ruta) { popUpTo(0) { inclusive = true } }
    // clearBackStack drops any state saved for each main route's stack. A later navigation that
    // restores state for one of those routes then starts fresh instead of bringing back screens
    // from before the reset.
    rutePrincipale.forEach { clearBackStack(it) }
}

/**
 * Graful de navigare: decide singur ecranul de start (login / dashboard)
 * si afiseaza bara de jos doar pe rutele principale.
 */
@Composable
fun FmaNavGraph() {
    // Reads the container for repositories and managers. The cast assumes the application class is
    // FmaApplication and throws ClassCastException otherwise.
    val context = LocalContext.current
    val container = (context.applicationContext as FmaApplication).container

    // Ecranul de start se decide din token-ul salvat, o singura data.
    val startDestination = remember { mutableStateOf<String?>(null) }
    // Keyed on Unit, so it runs once while this composable stays in the composition. first()
    // suspends until the token flow emits, and a null token selects Login.
    LaunchedEffect(Unit) {
        val tokenSalvat = container.tokenManager.tokenFlow.first()
        startDestination.value =
            if (tokenSalvat != null) Destinatie.Dashboard.route else Destinatie.Login.route
    }

    // Until the effect sets a route, only the loading screen is drawn. The controller and NavHost
    // are never built with an unknown start, because NavHost takes startDestination when it is
    // first created.
    val start = startDestination.value
    if (start == null) {
        FullScreenLoading()
        return
    }

    // Reached only after start is non-null. start goes from null to a route exactly once and is
    // never reset, so this remember call is not skipped on later recompositions.
    val controller = rememberNavController()

    // Deschidere din NOTIFICARE push: alegem clubul notificarii, ne intoarcem
    // pe Dashboard si mergem pe ruta ei — sau doar pe Dashboard cand nu are
    // alta ruta.
    val cerere by PushIntent.cerere.collectAsState()
    // Re-runs each time the pushed request changes value. A null request means nothing is pending
    // and the effect returns at once.
    LaunchedEffect(cerere) {
        val c = cerere ?: return@LaunchedEffect
        // Push fara sesiune: nu apelam API-ul.
        if (container.tokenManager.tokenCurent == null) {
            PushIntent.consuma()
            return@LaunchedEffect
        }
        // Any failure while selecting the notification's club is swallowed by runCatching, so
        // navigation goes ahead with whatever club is currently selected. With no clubId, this
        // step is skipped.
        c.clubId?.let { runCatching { container.cluburiRepository.alege(it) } }
        // Resetting to Dashboard first means Back from the notification's screen lands on
        // Dashboard rather than on whatever was open before.
        controller.deLaCapat(Destinatie.Dashboard.route)
        // A route equal to Dashboard is skipped, because the reset above already shows Dashboard
        // and navigating again would push a second copy. A null route also leaves the user on
        // Dashboard.
        c.ruta()?.takeIf { it != Destinatie.Dashboard.route }?.let { controller.navigate(it) }
        // Consumed only after navigating, so the request is marked handled once its screens are on
        // the stack.
        PushIntent.consuma()
    }

    // Sesiune incheiata: trimitem la login cu motivul pe ecran. Motivul se
    // sterge la o logare reusita.
    var motivIesire by remember { mutableStateOf<String?>(null) }
    // Shared session-end reason. A non-null value means the session ended and the user must be
    // sent to Login.
    val motiv by SesiuneIncheiata.motiv.collectAsState()
    LaunchedEffect(motiv) {
        val m = motiv ?: return@LaunchedEffect
        // The shared reason is consumed at once, and motivIesire keeps a local copy. That way,
        // LoginScreen can still show the message after the shared value has been cleared, until
        // the next successful login sets it to null.
        SesiuneIncheiata.consuma()
        motivIesire = m
        controller.deLaCapat(Destinatie.Login.route)
    }

    // Bara de jos apare doar pe rutele principale, nu si in ecranele
    // deschise de acolo (de ex. "Cursurile mele", din Profil).
    val backStack by controller.currentBackStackEntryAsState()
    // hierarchy yields the current destination and its parent graphs, so a nested destination also
    // matches if its parent's route is a main route. The == true check turns a null result (no
    // entry yet) into false, which hides the bar.
    val pePaginaPrincipala = backStack?.destination?.hierarchy
        ?.any { it.route in rutePrincipale } == true

    // Verificare actualizare la pornire.
    VerificareActualizare(container.actualizareManager)

    // Scaffold padding is applied to NavHost so screen content is not drawn under the bottom bar
    // when it is shown.
    Scaffold(
        bottomBar = { if (pePaginaPrincipala) FmaBottomNavBar(controller) },
    ) { padding ->
        NavHost(
            navController = controller,
            startDestination = start,
            modifier = Modifier.padding(padding),
        ) {
            // Login clears the stored exit reason on success, then opens Dashboard.
            composable(Destinatie.Login.route) {
                LoginScreen(
                    onLogin = {
                        motivIesire = null
                        controller.navigate(Destinatie.Dashboard.route) {
                            // Removing Login, inclusive, means Back from Dashboard does not return
                            // to the login form. When the app started on Dashboard, Login is not
                            // on the stack at all.
                            popUpTo(Destinatie.Login.route) { inclusive = true }
                        }
                    },
                    onRegister = { controller.navigate(Destinatie.Register.route) },
                    onUitatParola = { controller.navigate(Destinatie.UitatParola.route) },
                    motivIesire = motivIesire,
                )
            }
            // Reached from Login, so popping returns to the login form.
            composable(Destinatie.UitatParola.route) {
                UitatParolaScreen(onInapoi = { controller.popBackStack() })
            }
            // Register is pushed on top of Login, so onInapoiLaLogin only pops it.
            composable(Destinatie.Register.route) {
                RegisterScreen(
                    onInregistrareReusita = {
                        // Dupa inregistrare mergem direct spre Dashboard.
                        controller.navigate(Destinatie.Dashboard.route) {
                            // Popping up to Login, inclusive, removes both Register and Login,
                            // leaving Dashboard as the bottom entry.
                            popUpTo(Destinatie.Login.route) { inclusive = true }
                        }
                    },
                    onInapoiLaLogin = { controller.popBackStack() },
                )
            }
            // Dashboard is a hub: each callback pushes a route, and creeazaRoute fills in the
            // arguments. Cotizatii is opened with true, the same flag that Profil's own-fees
            // button passes as false.
            composable(Destinatie.Dashboard.route) {
                DashboardScreen(
                    onCursuri = { controller.navigate(Destinatie.Cursuri.route) },
                    onEvenimente = { controller.navigate(Destinatie.Evenimente.route) },
                    onPrezenta = { controller.navigate(Destinatie.Prezenta.route) },
                    onProgres = { controller.navigate(Destinatie.Progres.route) },
                    onDiscutie = { sesiuneId ->
                        controller.navigate(Destinatie.Discutie.creeazaRoute(sesiuneId))
                    },
                    onSedintePrivate = { controller.navigate(Destinatie.SedintePrivate.route) },
                    onInstructori = { controller.navigate(Destinatie.Instructori.route) },
                    onCursanti = { manager ->
                        controller.navigate(Destinatie.Cursanti.creeazaRoute(manager))
                    },
                    onCotizatii = {
                        controller.navigate(Destinatie.Cotizatii.creeazaRoute(true))
                    },
                    onSedintePrimite = { controller.navigate(Destinatie.SedintePrimite.route) },
                    onSedintaPrimita = { id ->
                        controller.navigate(Destinatie.SedintaPrimita.creeazaRoute(id))
                    },
                    onFisaPrezenta = { sesiuneId ->
                        controller.navigate(Destinatie.FisaPrezenta.creeazaRoute(sesiuneId))
                    },
                    onCluburi = { controller.navigate(Destinatie.Cluburi.route) },
                )
            }
            // List of received sessions. Choosing one pushes its detail route with the chosen id.
            composable(Destinatie.SedintePrimite.route) {
                SedintePrimiteScreen(
                    onBack = { controller.popBackStack() },
                    onSedintaPrimita = { id ->
                        controller.navigate(Destinatie.SedintaPrimita.creeazaRoute(id))
                    },
                )
            }
            // sedintaId is declared as an Int argument. If it is absent from the entry, the
            // destination returns and draws nothing.
            composable(
                route = Destinatie.SedintaPrimita.route,
                arguments = listOf(navArgument("sedintaId") { type = NavType.IntType }),
            ) { entry ->
                val sedintaId = entry.arguments?.getInt("sedintaId") ?: return@composable
                SedintaPrimitaScreen(
                    sedintaId = sedintaId,
                    onBack = { controller.popBackStack() },
                )
            }
            // Ruta Cursanti primeste parametrul `manager`.
            composable(
                route = Destinatie.Cursanti.route,
                arguments = listOf(
                    navArgument("manager") {
                        // manager is read as a Boolean and defaults to false if it is absent.
                        // Profil opens this route with false, while Dashboard passes its own flag.
                        type = NavType.BoolType
                    }
                ),
            ) { entry ->
                val manager = entry.arguments?.getBoolean("manager") ?: false
                CursantiScreen(
                    manager,
                    onInapoi = { controller.popBackStack() },
                    onDeschide = { id ->
                        controller.navigate(Destinatie.FisaCursant.creeazaRoute(id))
                    },
                )
            }
            // Fisa individuala a cursantului.
            composable(
                route = Destinatie.FisaCursant.route,
                arguments = listOf(navArgument("membruId") { type = NavType.IntType }),
            ) { entry ->
                val membruId = entry.arguments?.getInt("membruId") ?: return@composable
                // membruId comes from the route. The same captured value is reused when proposing
                // a session, so PropuneSedinta always targets the member whose sheet is open.
                FisaCursantScreen(
                    membruId,
                    onBack = { controller.popBackStack() },
                    onFisaPrezenta = { sesiuneId ->
                        controller.navigate(Destinatie.FisaPrezenta.creeazaRoute(sesiuneId))
                    },
                    onCotizatiiCasa = {
                        controller.navigate(Destinatie.Cotizatii.creeazaRoute(true))
                    },
                    onPropuneSedinta = {
                        controller.navigate(Destinatie.PropuneSedinta.creeazaRoute(membruId))
                    },
                )
            }
            // Opened from Profil's activity section. Each course opens CursDetalii with its id.
            composable(Destinatie.CursurileMele.route) {
                CursurileMeleScreen(
                    onInapoi = { controller.popBackStack() },
                    onDeschide = { cursId ->
                        controller.navigate(Destinatie.CursDetalii.creeazaRoute(cursId))
                    },
                )
            }
            // cursId must be present as an Int, otherwise nothing is drawn for this entry.
            composable(
                route = Destinatie.CursDetalii.route,
                arguments = listOf(navArgument("cursId") { type = NavType.IntType }),
            ) { entry ->
                val cursId = entry.arguments?.getInt("cursId") ?: return@composable
                // From a course, the user can open the attendance sheet of a session or a member's
                // sheet, both pushed on top of this screen.
                CursDetaliiScreen(
                    cursId = cursId,
                    onBack = { controller.popBackStack() },
                    onFisaPrezenta = { sesiuneId ->
                        controller.navigate(Destinatie.FisaPrezenta.creeazaRoute(sesiuneId))
                    },
                    onFisaCursant = { membruId ->
                        controller.navigate(Destinatie.FisaCursant.creeazaRoute(membruId))
                    },
                )
            }
            // Simple page whose only exit is Back.
            composable(Destinatie.Tarife.route) {
                TarifeScreen(onInapoi = { controller.popBackStack() })
            }
            // Cotizatii: individuale sau pe casa clubului, dupa argumentul casa.
            composable(
                route = Destinatie.Cotizatii.route,
                arguments = listOf(
                    navArgument("casa") {
                        // casa defaults to false when absent. The callers in this graph pass true
                        // for the club's fund view and false from Profil's own-fees button.
                        type = NavType.BoolType
                    },
                ),
            ) { entry ->
                CotizatiiScreen(
                    onInapoi = { controller.popBackStack() },
                    casa = entry.arguments?.getBoolean("casa") ?: false,
                )
            }
            // Simple page whose only exit is Back.
            composable(Destinatie.Anunturi.route) {
                AnunturiScreen(onInapoi = { controller.popBackStack() })
            }
            // Going to Dashboard from here uses deLaCapat instead of popping. That wipes the whole
            // history and the saved stacks of the main routes, so no screens opened earlier remain
            // reachable through Back.
            composable(Destinatie.Cluburi.route) {
                CluburiScreen(
                    onBack = { controller.popBackStack() },
                    onDashboard = { controller.deLaCapat(Destinatie.Dashboard.route) },
                )
            }
            // Instructori and SedintePrivate link to each other, and each link pushes a new entry.
            composable(Destinatie.Instructori.route) {
                InstructoriScreen(
                    onBack = { controller.popBackStack() },
                    onCursuri = { controller.navigate(Destinatie.Cursuri.route) },
                    onSedintePrivate = { controller.navigate(Destinatie.SedintePrivate.route) },
                )
            }
            // From private sessions, the user can jump to notifications or to the instructors
            // list.
            composable(Destinatie.SedintePrivate.route) {
                SedintePrivateScreen(
                    onInapoi = { controller.popBackStack() },
                    onVeziNotificari = { controller.navigate(Destinatie.Notificari.route) },
                    onVeziInstructori = { controller.navigate(Destinatie.Instructori.route) },
                )
            }
            // Centrul de notificari.
            composable(Destinatie.Notificari.route) {
                // Both links push new entries on top of the notification centre.
                NotificariScreen(
                    onInapoi = { controller.popBackStack() },
                    onVeziSedintePrivate = { controller.navigate(Destinatie.SedintePrivate.route) },
                    onVeziEvenimente = { controller.navigate(Destinatie.Evenimente.route) },
                )
            }
            // rolPersonal() is called inside this composable destination, and its result is passed
            // as estePersonal. The cursId from onDeschideFisa is passed as the argument of the
            // FisaPrezenta route.
            composable(Destinatie.Cursuri.route) {
                CursuriScreen(
                    onDeschideDiscutia = { sesiuneId ->
                        controller.navigate(Destinatie.Discutie.creeazaRoute(sesiuneId))
                    },
                    onVeziInstructori = { controller.navigate(Destinatie.Instructori.route) },
                    estePersonal = rolPersonal(),
                    onDeschideFisa = { cursId ->
                        controller.navigate(Destinatie.FisaPrezenta.creeazaRoute(cursId))
                    },
                    onVeziCluburi = { controller.navigate(Destinatie.Cluburi.route) },
                )
            }
            // Noutati gets no Back callback, and its links push SedintePrivate or Evenimente.
            composable(Destinatie.Noutati.route) {
                NoutatiScreen(
                    onVeziSedintePrivate = { controller.navigate(Destinatie.SedintePrivate.route) },
                    onVeziEvenimente = { controller.navigate(Destinatie.Evenimente.route) },
                )
            }
            // Tab-ul Cursanti: modul manager vine din insignele de noutati.
            composable(Destinatie.CursantiTab.route) {
                // The badges are collected inside this destination, so when esteManager changes,
                // CursantiScreen recomposes in the new mode without navigating.
                val insigne by container.noutati.insigne.collectAsState()
                // A tab shows the same CursantiScreen as the Cursanti route, but its mode comes
                // from the badges instead of a route argument.
                CursantiScreen(
                    insigne.esteManager,
                    onInapoi = null, // e tab, nu se intoarce
                    onDeschide = { id ->
                        controller.navigate(Destinatie.FisaCursant.creeazaRoute(id))
                    },
                )
            }
            // Simple page whose only exit is Back.
            composable(Destinatie.Evenimente.route) {
                EvenimenteScreen(onBack = { controller.popBackStack() })
            }
            // Progres links only to the attendance overview.
            composable(Destinatie.Progres.route) {
                ProgresScreen(
                    onVeziPrezenta = { controller.navigate(Destinatie.Prezenta.route) },
                )
            }
            // Fisa prezentei, deschisa pe o sesiune anume.
            composable(
                route = Destinatie.FisaPrezenta.route,
                arguments = listOf(navArgument("sesiuneId") { type = NavType.IntType }),
            ) { entry ->
                val sesiuneId = entry.arguments?.getInt("sesiuneId") ?: return@composable
                // sesiuneId must be present as an Int, otherwise this entry draws nothing.
                FisaPrezentaScreen(
                    sesiuneId = sesiuneId,
                    onInapoi = { controller.popBackStack() },
                )
            }
            // Attendance overview that links to a session's sheet or its discussion, both keyed by
            // session id.
            composable(Destinatie.Prezenta.route) {
                PrezentaScreen(
                    onFisaPrezenta = { sesiuneId ->
                        controller.navigate(Destinatie.FisaPrezenta.creeazaRoute(sesiuneId))
                    },
                    onDiscutie = { sesiuneId ->
                        controller.navigate(Destinatie.Discutie.creeazaRoute(sesiuneId))
                    },
                    onBack = { controller.popBackStack() },
                )
            }
            // The discussion route carries sesiuneId as an Int, and an entry without it draws
            // nothing.
            composable(
                route = Destinatie.Discutie.route,
                arguments = listOf(navArgument("sesiuneId") { type = NavType.IntType }),
            ) { entry ->
                val sesiuneId = entry.arguments?.getInt("sesiuneId") ?: return@composable
                DiscutieScreen(
                    sesiuneId = sesiuneId,
                    onInapoi = { controller.popBackStack() },
                )
            }
            // Profil is a hub for the user's own pages plus the trainer's activity section.
            composable(Destinatie.Profil.route) {
                // Logout here only resets navigation to Login through deLaCapat, which also clears
                // the saved stacks of the main routes.
                ProfilScreen(
                    onVeziCluburi = { controller.navigate(Destinatie.Cluburi.route) },
                    onVeziProgres = { controller.navigate(Destinatie.Progres.route) },
                    onVeziCotizatii = { controller.navigate(Destinatie.Cotizatii.creeazaRoute(false)) },
                    onVeziEvenimente = { controller.navigate(Destinatie.Evenimente.route) },
                    onDelogare = {
                        controller.deLaCapat(Destinatie.Login.route)
                    },
                    onVeziSedintePrivate = { controller.navigate(Destinatie.SedintePrivate.route) },
                    onVeziAdministrare = { controller.navigate(Destinatie.Administrare.route) },
                    // Sectiunea „Activitatea mea" cu 5 butoane.
                    activitate = ActivitateaMea(
                        onCursurileMele = { controller.navigate(Destinatie.CursurileMele.route) },
                        onCursantii = { controller.navigate(Destinatie.Cursanti.creeazaRoute(false)) },
                        onSedintePrimite = { controller.navigate(Destinatie.SedintePrimite.route) },
                        onTarife = { controller.navigate(Destinatie.Tarife.route) },
                        onCotizatiiCursanti = { controller.navigate(Destinatie.Cotizatii.creeazaRoute(true)) },
                    ),
                )
            }
            // Administrarea pe web, deschisa in aplicatie.
            composable(Destinatie.Administrare.route) {
                // Each web page chosen here is opened as PaginaWeb with its path and title.
                AdministrareScreen(
                    onInapoi = { controller.popBackStack() },
                    onDeschide = { cale, titlu ->
                        controller.navigate(Destinatie.PaginaWeb.creeazaRoute(cale, titlu))
                    },
                )
            }
            // cale and titlu are String arguments in the route built by creeazaRoute.
            composable(
                route = Destinatie.PaginaWeb.route,
                arguments = listOf(
                    navArgument("cale") { type = NavType.StringType },
                    navArgument("titlu") { type = NavType.StringType },
                ),
            ) { entry ->
                val cale = entry.arguments?.getString("cale") ?: return@composable
                // A missing title falls back to an empty string, while a missing cale (above)
                // skips drawing the page.
                val titlu = entry.arguments?.getString("titlu") ?: ""
                PaginaWebScreen(
                    cale = cale,
                    titlu = titlu,
                    onInapoi = { controller.popBackStack() },
                )
            }
            // Antrenorul propune o sedinta unui membru.
            composable(
                route = Destinatie.PropuneSedinta.route,
                arguments = listOf(navArgument("membruId") { type = NavType.IntType }),
            ) { entry ->
                val membruId = entry.arguments?.getInt("membruId") ?: return@composable
                // membruId comes from the route built on the member's sheet. Back returns to that
                // sheet.
                PropuneSedintaScreen(
                    membruId = membruId,
                    onBack = { controller.popBackStack() },
                )
            }
        }
    }
}
