/*
 * Builds a scrollable administration menu from the state of an AdministrareViewModel, which is
 * created through a factory from the application container's administrareRepository. The screen
 * collects uiState and shows one of four branches: a loading indicator, an error with a retry that
 * calls incarca again, an empty-list message, or the groups of rows. Each row hands its path and
 * label to onDeschide, and pictograma chooses the row's icon by matching that path against fixed
 * path prefixes.
 */
package ro.caltalio.app.ui.administrare

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Apartment
import androidx.compose.material.icons.outlined.AutoGraph
import androidx.compose.material.icons.outlined.Category
import androidx.compose.material.icons.outlined.Dashboard
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.MeetingRoom
import androidx.compose.material.icons.outlined.People
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.Sports
import androidx.compose.material.icons.outlined.WorkspacePremium
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.dto.ElementAdministrareDto
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.components.TitluEcran
import ro.caltalio.app.ui.dashboard.EtichetaSectiune
import ro.caltalio.app.ui.dashboard.RandActiune
import ro.caltalio.app.ui.dashboard.Separator
import ro.caltalio.app.ui.dashboard.margine
import ro.caltalio.app.ui.dashboard.spatiuSectiuni
import ro.caltalio.app.ui.theme.textMuted

/**
 * Administrare — paginile de administrare, grupate pe secțiuni; fiecare rând se deschide prin [onDeschide].
 */
@Composable
fun AdministrareScreen(
    onInapoi: () -> Unit,
    onDeschide: (cale: String, eticheta: String) -> Unit,
) {
    // The cast assumes the application object is an FmaApplication; any other Application class
    // makes it throw ClassCastException.
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    // viewModel returns the instance already held by the current ViewModelStoreOwner, so the
    // factory lambda runs only when no AdministrareViewModel exists there yet.
    val vm: AdministrareViewModel = viewModel(
        factory = SimpleViewModelFactory { AdministrareViewModel(container.administrareRepository) },
    )
    // Collecting the StateFlow as Compose state makes every new uiState emission recompose this
    // screen.
    val ui by vm.uiState.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = margine)
            .padding(top = 8.dp, bottom = 28.dp),
    ) {
        IconButton(onClick = onInapoi, modifier = Modifier.size(44.dp)) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Înapoi", tint = MaterialTheme.colorScheme.onBackground)
        }
        Spacer(Modifier.height(10.dp))
        TitluEcran("Administrare")
        Text(
            "Paginile de pe site, deschise aici, fara alta autentificare.",
            color = textMuted,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(top = 4.dp),
        )
        Spacer(Modifier.height(20.dp))

        // The branches are checked in order, so while seIncarca is true, eroare and grupuri are
        // ignored even if set, and an error hides any groups already present.
        when {
            ui.seIncarca -> FullScreenLoading()
            ui.eroare != null -> {
                // The branch condition above has just checked that eroare is non-null, so the !!
                // cannot fail here.
                ErrorBanner(ui.eroare!!)
                // The retry button passes the view model's incarca function directly as the click
                // handler, so it reloads on the same instance.
                Button(onClick = vm::incarca, modifier = Modifier.padding(top = 12.dp)) { Text("Reîncearcă") }
            }
            ui.grupuri.isEmpty() -> Text("Nu ai pagini de administrat.", color = textMuted, style = MaterialTheme.typography.bodyMedium)
            else -> ui.grupuri.forEachIndexed { grupIdx, grup ->
                if (grupIdx > 0) Spacer(Modifier.height(spatiuSectiuni))
                // A blank group label falls back to the screen title, so both "" and "   " are
                // shown as "Administrare".
                EtichetaSectiune(grup.eticheta.ifBlank { "Administrare" })
                // Separators go only before rows after the first, so a group of 3 elements draws 2
                // separators and a single-element group draws none.
                grup.elemente.forEachIndexed { idx, el ->
                    if (idx > 0) Separator()
                    // A badge of 3 gives the detail "3 de rezolvat"; a badge of 0 or less becomes
                    // null, so the row shows no detail line.
                    RandActiune(
                        titlu = el.eticheta,
                        detaliu = el.insigna.takeIf { it > 0 }?.let { "$it de rezolvat" },
                        icon = pictograma(el),
                        onClick = { onDeschide(el.cale, el.eticheta) },
                    ) {
                        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = textMuted)
                    }
                }
            }
        }
    }
}

/** Pictograma după cale; o cale necunoscută primește o pictogramă generică. */
private fun pictograma(e: ElementAdministrareDto): ImageVector = when {
    // The first matching case wins. The two root paths must match exactly, so "/club/" gets
    // Dashboard while an unlisted "/club/alt" falls through to Category.
    e.cale == "/club/" || e.cale == "/admin/" -> Icons.Outlined.Dashboard
    // Each test is a plain prefix match, so "/club/profil/editare" also gets Apartment.
    e.cale.startsWith("/club/profil") -> Icons.Outlined.Apartment
    e.cale.startsWith("/club/cursuri") -> Icons.Outlined.Groups
    e.cale.startsWith("/club/instructori") -> Icons.Outlined.People
    e.cale.startsWith("/club/grade") -> Icons.Outlined.WorkspacePremium
    // Style pages get the same icon under both the club and the admin paths.
    e.cale.startsWith("/club/stiluri") || e.cale.startsWith("/admin/stiluri") -> Icons.Outlined.Sports
    e.cale.startsWith("/club/pachete") -> Icons.Outlined.Inventory2
    e.cale.startsWith("/club/evenimente") -> Icons.Outlined.EmojiEvents
    e.cale.startsWith("/discutii") -> Icons.Outlined.AutoGraph
    e.cale.startsWith("/sali") -> Icons.Outlined.MeetingRoom
    e.cale.startsWith("/admin/utilizatori") -> Icons.Outlined.People
    e.cale.startsWith("/admin/cluburi") -> Icons.Outlined.Apartment
    e.cale.startsWith("/admin/cereri") -> Icons.Outlined.Inbox
    // "/instructori" is tested against the start of the path, so it never catches
    // "/club/instructori/…", which matched People earlier; "/instructori/5" gets School.
    e.cale.startsWith("/instructori") -> Icons.Outlined.School
    e.cale.startsWith("/evenimente") -> Icons.Outlined.Public
    else -> Icons.Outlined.Category
}
