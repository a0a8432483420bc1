package ro.caltalio.app.ui.cotizatii

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Lambda-uri compose fara stare, folosite de ecranul de cotizatii,
 * tinute ca instante unice.
 */
internal object ComposableSingletonsCotizatiiScreen {

    /**
     * These read no state, so one shared instance stays equal across recompositions and lets the
     * slots that take them skip. The RowScope receiver means it fits only row-scoped slots, such
     * as a button's content.
     */
    internal val lambda1: @Composable RowScope.() -> Unit = { Text("‹ Inapoi") }
    /**
     * With no receiver it fits any plain composable slot, such as a title, label or placeholder.
     */
    internal val lambda2: @Composable () -> Unit = { Text("Cotizatia mea") }
    internal val lambda3: @Composable () -> Unit = { Text("Cursantii mei") }
    /**
     * The LazyItemScope receiver means this, lambda5, lambda6 and lambda8 can only be used where
     * an item of a lazy list is built.
     */
    internal val lambda4: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Ce ai de platit si ce ai platit, la fiecare antrenor al tau. " +
                "Plata o inregistreaza antrenorul, dupa ce o primeste.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    internal val lambda5: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Nu ai nicio cotizatie de urmarit. " +
                "Apare aici de indata ce antrenorul tau stabileste una.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    internal val lambda6: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Ce ai de incasat de la cursantii tai. " +
                "Le vezi doar tu: fiecare antrenor isi tine casa lui.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    internal val lambda7: @Composable () -> Unit = { Text("Cauta dupa nume sau telefon") }
    internal val lambda8: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Niciun cursant nu se potriveste.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    internal val lambda9: @Composable RowScope.() -> Unit = { Text("Incaseaza") }
    internal val lambda10: @Composable RowScope.() -> Unit = { Text("Renunta") }
    internal val lambda11: @Composable () -> Unit = { Text("Suma (RON)") }
    internal val lambda12: @Composable () -> Unit = { Text("Nota (optional)") }
}
