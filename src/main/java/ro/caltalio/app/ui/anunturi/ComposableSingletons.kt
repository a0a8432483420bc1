/*
 * Holds fixed label text as composable values of one object, so each slot lambda is created once
 * and reused rather than rebuilt when a caller recomposes. The receiver type decides where a value
 * can be passed: RowScope ones fit row-content slots, plain ones fit title or label slots, and the
 * LazyItemScope one can only run inside a lazy list item.
 */
package ro.caltalio.app.ui.anunturi

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    val reincarcaLabel: @Composable RowScope.() -> Unit = {
        Text("Reincarca")
    }
    val inapoiLabel: @Composable RowScope.() -> Unit = {
        Text("Inapoi")
    }
    val stergiAnuntulTitle: @Composable () -> Unit = {
        Text(text = "Stergi anuntul?")
    }
    val stergeConfirmLabel: @Composable RowScope.() -> Unit = {
        Text("Sterge")
    }
    /**
     * "Sterge" and "Inapoi" each appear in more than one separate value, so editing one label
     * leaves its twin unchanged.
     */
    val inapoiDismissLabel: @Composable RowScope.() -> Unit = {
        Text("Inapoi")
    }
    val inapoiBackLabel: @Composable RowScope.() -> Unit = {
        Text("\u2039 Inapoi")
    }
    val anuntNouLabel: @Composable RowScope.() -> Unit = {
        Text("Anunt nou")
    }
    val emptyListText: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Niciun anunt deocamdata.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    val editeazaLabel: @Composable RowScope.() -> Unit = {
        Text("Editeaza")
    }
    val stergeLabel: @Composable RowScope.() -> Unit = {
        Text("Sterge")
    }
    val titluLabel: @Composable () -> Unit = {
        Text(text = "Titlu")
    }
    val anuntLabel: @Composable () -> Unit = {
        Text(text = "Anunt")
    }
    val renuntaLabel: @Composable RowScope.() -> Unit = {
        Text("Renunta")
    }
}
