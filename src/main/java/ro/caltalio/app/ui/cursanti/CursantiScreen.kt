/*
 * Shows the club's students from a view model's state: the screen gets the view model from the app
 * container, collects its ui state and passes it, with the view model's actions, to a content
 * composable that holds no data of its own. The content builds one lazy list. The first item is a
 * header with the summary, the add button, the search field, the filter chips and the messages.
 * Each student then gets one clickable row. A local flag opens a phone-number dialog, and a change
 * to the confirmation message in the state closes it again.
 */
package ro.caltalio.app.ui.cursanti

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.dto.ChipPersoanaDto
import ro.caltalio.app.data.remote.dto.CursantDto
import ro.caltalio.app.di.AppContainer
import ro.caltalio.app.di.SimpleViewModelFactory
import ro.caltalio.app.ui.components.AntetDetaliu
import ro.caltalio.app.ui.components.CampText
import ro.caltalio.app.ui.components.ChipAlegere
import ro.caltalio.app.ui.components.ErrorBanner
import ro.caltalio.app.ui.components.FullScreenLoading
import ro.caltalio.app.ui.components.RandConfirmare
import ro.caltalio.app.ui.dashboard.Chip
import ro.caltalio.app.ui.dashboard.margine
import ro.caltalio.app.ui.theme.bgDark
import ro.caltalio.app.ui.theme.borderDark
import ro.caltalio.app.ui.theme.danger
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.goldSoft
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

/**
 * Cursanții: totalul (și câți au venit în ultimele 30 de zile), cu căutare
 * și filtre. Atingi un cursant → pagina lui.
 *
 * Cursantul se adaugă cu telefonul, de pe pagina asta.
 *
 * Ecranul afișează [CursantiUiState] din [CursantiViewModel].
 */
@Composable
fun CursantiScreen(
    esteManager: Boolean,
    onInapoi: (() -> Unit)?,
    onDeschide: (membruId: Int) -> Unit = {},
) {
    // Builds the view model from the container's students repository. viewModel() calls this only
    // when its owner has no instance yet.
    val create: (AppContainer) -> CursantiViewModel = { CursantiViewModel(it.cursantiRepository) }
    val container = (LocalContext.current.applicationContext as FmaApplication).container
    // Keyed on the container, so recompositions reuse the same initializer lambda; a new one is
    // built only if the container instance changes.
    val initializer = remember(container) { { create(container) } }
    // Scoped to the nearest ViewModelStoreOwner, so search, filter and add state outlive
    // recomposition and configuration changes.
    val viewModel: CursantiViewModel = viewModel(factory = SimpleViewModelFactory(initializer))
    // Each new ui state emitted by the view model recomposes the content below.
    val state by viewModel.uiState.collectAsState()
    CursantiContent(
        stare = state,
        esteManager = esteManager,
        onInapoi = onInapoi,
        onDeschide = onDeschide,
        onFiltru = viewModel::alegeFiltru,
        onCautare = viewModel::schimbaCautarea,
        onCauta = viewModel::cauta,
        onTotClubul = viewModel::comutaTotClubul,
        onAdauga = { telefon -> viewModel.adauga(telefon, onDeschide) },
        onInchideAdaugarea = viewModel::inchideAdaugarea,
    )
}

/**
 * Takes all data from stare and reports all actions through callbacks, each defaulting to a no-op,
 * so it can be rendered with any hand-built state.
 */
@Composable
fun CursantiContent(
    stare: CursantiUiState,
    esteManager: Boolean,
    onInapoi: (() -> Unit)?,
    onDeschide: (membruId: Int) -> Unit,
    onFiltru: (id: String) -> Unit = {},
    onCautare: (valoare: String) -> Unit = {},
    onCauta: () -> Unit = {},
    onTotClubul: () -> Unit = {},
    onAdauga: (telefon: String) -> Unit = {},
    onInchideAdaugarea: () -> Unit = {},
) {
    // The full-screen loader appears only on the very first load, when nothing is known yet. Once
    // there are rows, a nonzero total or an error, later loads keep the list on screen, for
    // example a search while the total is 12.
    if (stare.seIncarca && stare.cursanti.isEmpty() && stare.rezumat.total == 0 && stare.eroare == null) {
        FullScreenLoading()
        return
    }
    // Whether the add dialog is open is kept here rather than in the view model, and plain
    // remember does not keep it across a configuration change.
    var adauga by remember { mutableStateOf(false) }

    // The header is a single item, so it scrolls away with the rows instead of staying pinned.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = margine, top = 8.dp, end = margine, bottom = 32.dp,
        ),
    ) {
        item {
            // The singular "cursant" is used only for exactly one; a total of 0 reads "0
            // cursanti".
            AntetDetaliu(
                "Cursanti",
                "Cursantii tai",
                "${stare.rezumat.total} " +
                        (if (stare.rezumat.total == 1) "cursant" else "cursanti") +
                        " · ${stare.rezumat.activi30Zile} au venit in ultimele 30 de zile",
                onInapoi,
            )

            Spacer(Modifier.height(16.dp))
            OutlinedButton(
                onClick = { adauga = true },
                shape = RoundedCornerShape(50),
                border = BorderStroke(1.dp, gold.copy(alpha = 0.6f)),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            ) { Text("Adauga cursant") }

            // The confirmation row stays visible for as long as the view model keeps mesaj
            // non-null.
            stare.mesaj?.let {
                Spacer(Modifier.height(12.dp))
                RandConfirmare(it)
            }

            Spacer(Modifier.height(18.dp))
            // Every keystroke goes to onCautare and comes back as stare.cauta. onCauta is called
            // only from the keyboard's Search action.
            OutlinedTextField(
                value = stare.cauta,
                onValueChange = onCautare,
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Cauta dupa nume sau telefon") },
                leadingIcon = { Icon(Icons.Rounded.Search, contentDescription = null) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { onCauta() }),
                singleLine = true,
                shape = RoundedCornerShape(50),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = textLight,
                    unfocusedTextColor = textLight,
                    cursorColor = gold,
                    focusedBorderColor = gold,
                    unfocusedBorderColor = borderDark,
                ),
            )
            Spacer(Modifier.height(12.dp))
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Chips are keyed by filter id. A chip is selected when its id equals
                // stare.filtru, and tapping it sends that id.
                items(FILTRE_CURSANTI, key = { it.first }) { filtru ->
                    ChipAlegere(filtru.second, stare.filtru == filtru.first) { onFiltru(filtru.first) }
                }
                // Doar managerul poate comuta la cursanții întregului club.
                if (esteManager) {
                    // This chip shows totClubul and toggles it, and it is added after the fixed
                    // filters only for managers.
                    item {
                        ChipAlegere("Tot clubul", stare.totClubul, onTotClubul)
                    }
                }
            }

            // Cererile în așteptare nu se aprobă de aici, ci din Acasa, la „De rezolvat”.
            if (stare.rezumat.inAsteptare > 0) {
                // One pending request gets the singular sentence; for example, 3 gives "3 cereri
                // de inscriere asteapta...".
                val cate = stare.rezumat.inAsteptare
                val text = if (cate == 1) "O cerere de inscriere asteapta: o decizi din Acasa, la „De rezolvat”."
                           else "$cate cereri de inscriere asteapta: le decizi din Acasa, la „De rezolvat”."
                Text(
                    text = text,
                    style = MaterialTheme.typography.bodyMedium,
                    color = goldSoft,
                    modifier = Modifier.padding(top = 14.dp),
                )
            }

            stare.eroare?.let {
                Spacer(Modifier.height(12.dp))
                ErrorBanner(it)
            }
            Spacer(Modifier.height(10.dp))
            // The text is skipped while loading, so an empty list does not flash a "no students"
            // message during a fetch.
            if (stare.cursanti.isEmpty() && !stare.seIncarca) {
                // "Nu ai inca niciun cursant" appears only with the "toti" filter and a blank
                // search. Any other filter or any search text means the list is empty because
                // nothing matched.
                val ceTextContinut = if (stare.filtru == "toti" && stare.cauta.isBlank()) {
                    "Nu ai inca niciun cursant."
                } else {
                    "Niciun cursant nu se potriveste."
                }
                Text(
                    text = ceTextContinut,
                    style = MaterialTheme.typography.bodyLarge,
                    color = textMuted,
                    modifier = Modifier.padding(top = 12.dp),
                )
            }
        }

        // Rows are keyed by membruId so they keep their identity when the list changes. LazyColumn
        // rejects duplicate keys, so ids must be unique in the list.
        itemsIndexed(stare.cursanti, key = { _, c -> c.membruId }) { _, cursant ->
            RandCursant(cursant, onClick = { onDeschide(cursant.membruId) })
        }
    }

    // Un mesaj de confirmare închide dialogul de adăugare.
    LaunchedEffect(stare.mesaj) {
        // The effect restarts only when mesaj changes, and only a non-null value closes the
        // dialog. A null mesaj leaves it as it is.
        if (stare.mesaj != null) {
            adauga = false
        }
    }

    // Confirming only calls onAdauga, and the dialog stays open showing eroareAdaugare until a
    // confirmation arrives. Cancelling closes it here and also asks the view model to clear its
    // add state.
    if (adauga) {
        AdaugaCursant(
            seAdauga = stare.seAdauga,
            eroare = stare.eroareAdaugare,
            onAdauga = { telefon -> onAdauga(telefon) },
            onRenunta = {
                adauga = false
                onInchideAdaugarea()
            },
        )
    }
}

/** Un rând din listă: poza, numele, legătura și gradele, cursurile cu progresul
 *  și prezențele din ultimele 30 de zile.
 */
@Composable
internal fun RandCursant(dto: CursantDto, onClick: () -> Unit) {
    // The whole row width is the touch target for opening the student.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar chip is built from the row's own id, name and photo at 42 dp on the dark
        // background.
        Chip(
            ChipPersoanaDto(dto.membruId, dto.numeComplet, dto.pozaUrl),
            42.dp,
            bgDark,
        )
        Column(
            modifier = Modifier.weight(1f).padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = dto.numeComplet,
                style = MaterialTheme.typography.bodyLarge,
                color = textLight,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            // Legătura și gradele; un cursant exclus apare în roșu.
            val sub = listOfNotNull(
                etichetaLegatura(dto.legatura),
                gradeText(dto)?.removePrefix("Grade: "),
            ).joinToString(" · ")
            // Either part may be null and is then dropped; with both missing, sub is empty and the
            // line is left out. The "Grade: " prefix is stripped because the line has no room for
            // it.
            if (sub.isNotEmpty()) {
                Text(
                    text = sub,
                    style = MaterialTheme.typography.bodySmall,
                    color = if (dto.legatura == "exclus") {
                        danger.copy(alpha = 0.85f)
                    } else {
                        goldSoft
                    },
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
            }
            // With no courses this is null. Each course is shown as its name plus its progress, so
            // A at 40 and B with no progress give "A 40%, B".
            val cursuri = dto.cursuri.takeIf { it.isNotEmpty() }
                ?.joinToString(", ") { cc -> "${cc.nume}${cc.progres?.let { p -> " $p%" } ?: ""}" }
            // Prezențele apar doar dacă are cursuri.
            val prezente = "${dto.prezente30Zile} ${if (dto.prezente30Zile == 1) "prezenta" else "prezente"}" +
                " in 30 de zile"
            // The attendance count is shown only when there are courses. For example, one course
            // and 1 visit give "A · 1 prezenta in 30 de zile", and no courses leave info empty so
            // the line is skipped.
            val info = listOfNotNull(cursuri, prezente.takeIf { dto.cursuri.isNotEmpty() })
                .joinToString(" · ")
            if (info.isNotEmpty()) {
                Text(
                    text = info, style = MaterialTheme.typography.bodySmall, color = textMuted,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // The chevron is decoration only, so it has no content description.
        Icon(
            Icons.AutoMirrored.Rounded.KeyboardArrowRight, contentDescription = null,
            modifier = Modifier.size(20.dp), tint = textMuted,
        )
    }
}

/** Dialogul de adăugare a unui cursant după telefon; butonul se activează
 *  de la 9 cifre.
 */
@Composable
private fun AdaugaCursant(
    seAdauga: Boolean,
    eroare: String?,
    onAdauga: (telefon: String) -> Unit,
    onRenunta: () -> Unit,
) {
    // The field lives inside the dialog, which leaves composition when it closes, so each
    // reopening starts with an empty number.
    var telefon by remember { mutableStateOf("") }

    // Tapping outside the dialog or pressing back calls onRenunta, the same as the cancel button.
    AlertDialog(
        onDismissRequest = onRenunta,
        containerColor = MaterialTheme.colorScheme.surface,
        title = { Text("Adauga un cursant") },
        text = {
            Column {
                Text(
                    text = "Scrie telefonul cu care si-a facut contul. Il accepti pe loc: " +
                            "iti vede grupele si iti poate cere antrenamente private.",
                    style = MaterialTheme.typography.bodyMedium, color = textMuted,
                )
                Spacer(Modifier.height(12.dp))
                // Input is cut to 20 characters and is not otherwise filtered. Confirming needs at
                // least 9 digits, counting only digits, so "12 345 678 9" has 9 and enables the
                // button while spaces are ignored.
                CampText(
                    telefon,
                    { telefon = it.take(20) },
                    "Telefon",
                )
                // The view model's add error is shown under the field and stays until the state
                // clears it.
                if (eroare != null) {
                    Text(
                        text = eroare,
                        modifier = Modifier.padding(top = 6.dp),
                        style = MaterialTheme.typography.bodySmall,
                        color = danger,
                    )
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = { onAdauga(telefon) },
                enabled = !seAdauga && telefon.count { it.isDigit() } >= 9,
            ) {
                // While seAdauga is true the label reads "Se adauga..." and the button is
                // disabled, which stops a second add from being sent.
                Text(
                    text = if (seAdauga) "Se adauga..." else "Adauga",
                    color = gold,
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onRenunta) { Text("Renunta", color = textLight) }
        },
    )
}
