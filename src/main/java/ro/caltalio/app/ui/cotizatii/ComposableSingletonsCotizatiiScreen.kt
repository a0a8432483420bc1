/*
 * Supplies the fixed Romanian texts of the dues screen (button captions, field labels,
 * explanations and empty-list messages) as composable lambdas that callers pass into slots. The
 * receiver type of each value decides which slot it fits: RowScope for content built inside a Row,
 * and none for plain label slots. Theme colors and typography are read when the lambda runs, so
 * they follow whichever MaterialTheme encloses the call site.
 */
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
     * The RowScope receiver lets this, incaseazaText and renuntaText serve as content for slots
     * typed RowScope.() -> Unit, such as Material3 button content.
     */
    internal val inapoiText: @Composable RowScope.() -> Unit = { Text("‹ Inapoi") }
    internal val cotizatiaMeaText: @Composable () -> Unit = { Text("Cotizatia mea") }
    internal val cursantiiMeiText: @Composable () -> Unit = { Text("Cursantii mei") }
    /**
     * The LazyItemScope receiver means this, golAleMele, explicatieCasa and golCautare can only be used where
     * an item of a lazy list is built.
     */
    internal val explicatieAleMele: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Ce ai de platit si ce ai platit, la fiecare antrenor al tau. " +
                "Plata o inregistreaza antrenorul, dupa ce o primeste.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    /**
     * Unlike the explanation texts, this has no bodySmall style, so it keeps the ambient text
     * style and only takes the onSurfaceVariant color.
     */
    internal val golAleMele: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Nu ai nicio cotizatie de urmarit. " +
                "Apare aici de indata ce antrenorul tau stabileste una.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    internal val explicatieCasa: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Ce ai de incasat de la cursantii tai. " +
                "Le vezi doar tu: fiecare antrenor isi tine casa lui.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    /**
     * With no receiver, this, sumaLabel and notaLabel fit text-field label slots typed () -> Unit.
     */
    internal val cautaLabel: @Composable () -> Unit = { Text("Cauta dupa nume sau telefon") }
    internal val golCautare: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Niciun cursant nu se potriveste.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    internal val incaseazaText: @Composable RowScope.() -> Unit = { Text("Incaseaza") }
    internal val renuntaText: @Composable RowScope.() -> Unit = { Text("Renunta") }
    internal val sumaLabel: @Composable () -> Unit = { Text("Suma (RON)") }
    internal val notaLabel: @Composable () -> Unit = { Text("Nota (optional)") }
}
