package ro.caltalio.app.ui.components

import android.content.Context
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.NavDestination.Companion.hierarchy
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.local.InsigneNoutati
import ro.caltalio.app.ui.navigation.Destinatie
import ro.caltalio.app.ui.navigation.elementeCursant
import ro.caltalio.app.ui.navigation.elementePersonal

/** Chei SharedPreferences pentru rolul utilizatorului (cursant / personal). */
private const val PREFERINTE_NAVIGARE = "navigare"
private const val CHEIE_PERSONAL = "este_personal"

/**
 * Bara de navigare de jos. Alege elementele după rol, marchează elementul a cărui rută este
 * în ierarhia destinației curente și afișează insigne pentru noutăți pe fiecare element.
 */
@Composable
fun FmaBottomNavBar(navController: NavHostController) {
    val ruteCurenta = navController.currentBackStackEntryAsState().value?.destination
    val context = LocalContext.current
    val container = (context.applicationContext as FmaApplication).container
    val noutati by container.noutati.insigne.collectAsState()
    val estePersonal = estePersonal(context, noutati)
    val elemente = if (estePersonal) elementePersonal else elementeCursant
    // Fără club rămân vizibile doar Acasă și Profil.
    val afisate = elemente.filter {
        !(noutati.faraClub && it.destinatie != Destinatie.Dashboard && it.destinatie != Destinatie.Profil)
    }

    NavigationBar {
        afisate.forEach { element ->
            val selectata = ruteCurenta?.hierarchy?.any { it.route == element.destinatie.route } == true
            NavigationBarItem(
                selected = selectata,
                onClick = {
                    navController.navigate(element.destinatie.route) {
                        // Popping to Dashboard with saved state keeps the back stack shallow and
                        // keeps each tab's state for later; reselecting the current tab does not
                        // push a duplicate.
                        popUpTo(Destinatie.Dashboard.route) { saveState = true }
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                icon = {
                    BadgedBox(badge = { Insigna(element.destinatie, noutati) }) {
                        Icon(element.icon, contentDescription = element.eticheta)
                    }
                },
                label = { Text(element.eticheta) }
            )
        }
    }
}

/** Rolul decide tab-urile barei de jos. Reținut local pentru perioada în care nu e încă cunoscut. */
@Composable
private fun estePersonal(context: Context, noutati: InsigneNoutati): Boolean {
    // Remembered so the preferences are not looked up again on every recomposition.
    val prefs = remember { context.getSharedPreferences(PREFERINTE_NAVIGARE, Context.MODE_PRIVATE) }
    val cunoscut = noutati.rolCunoscut
    val personal = noutati.estePersonal
    // Odată ce rolul e cunoscut, preferința locală îl urmează.
    LaunchedEffect(cunoscut, personal) {
        // Keyed on role and its known flag, so the preference is written only when one of them
        // changes.
        if (noutati.rolCunoscut) prefs.edit().putBoolean(CHEIE_PERSONAL, noutati.estePersonal).apply()
    }
    // Cât timp rolul nu e cunoscut: ultima valoare reținută; implicit, cursant.
    return if (cunoscut) personal else prefs.getBoolean(CHEIE_PERSONAL, false)
}

/** Insignă numerică pentru noutăți/cereri, punct simplu pentru cotizație restantă sau antrenor lipsă. */
@Composable
private fun Insigna(destinatie: Destinatie, noutati: InsigneNoutati) {
    val numar = when (destinatie) {
        Destinatie.Noutati -> noutati.anunturi + noutati.notificari
        Destinatie.Dashboard -> noutati.cereriIntrare
        else -> 0
    }
    when {
        // Counts above 99 are capped, so 120 shows as "99+".
        numar > 0 -> Badge { Text(if (numar > 99) "99+" else "$numar") }
        // A nonzero count wins over the dot. Profil and Cursuri always get 0 above, so their dot
        // shows whenever the flag is set.
        destinatie == Destinatie.Profil && noutati.cotizatieRestanta -> Badge()
        destinatie == Destinatie.Cursuri && noutati.faraAntrenor -> Badge()
        else -> Unit
    }
}

/** Spune dacă utilizatorul curent are rol de personal, după aceeași regulă ca bara de jos. */
@Composable
fun rolPersonal(): Boolean {
    val context = LocalContext.current
    val container = (context.applicationContext as FmaApplication).container
    val noutati = container.noutati.insigne.collectAsState().value
    // Uses the same helper so screens and the bottom bar agree on the role.
    return estePersonal(context, noutati)
}
