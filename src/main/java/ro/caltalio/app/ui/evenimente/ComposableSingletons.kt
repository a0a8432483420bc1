/*
 * Holds fixed Compose lambdas for the events screen: list section headers, an empty-list message
 * and button labels. Each is a val on a nested object, so one instance of each lambda is reused
 * wherever it is passed. The lambdas take no parameters; their receiver type fixes where they fit.
 */
package ro.caltalio.app.ui.evenimente

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Static composable lambdas used by the events screen: section headers and button labels.
 */
object ComposableSingletons {
    object EvenimenteScreen {
        val viitoareTitle: @Composable LazyItemScope.() -> Unit = {
            Text(
                text = "Viitoare",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
            )
        }

        /**
         * Drawn in the muted onSurfaceVariant colour, read from the current MaterialTheme when it
         * composes.
         */
        val niciunEvenimentText: @Composable LazyItemScope.() -> Unit = {
            Text(
                text = "Niciun eveniment programat momentan.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

        /**
         * The 8 dp top padding is its only difference from viitoareTitle.
         */
        val trecuteTitle: @Composable LazyItemScope.() -> Unit = {
            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = "Trecute",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
            )
        }

        /**
         * The RowScope receiver matches the content slot of Material3 buttons, so these labels can
         * be passed there directly.
         */
        val navigheazaText: @Composable RowScope.() -> Unit = {
            Text(text = "Navigheaza")
        }

        val trimiteText: @Composable RowScope.() -> Unit = {
            Text(text = "Trimite")
        }

        val anuleazaInscriereaText: @Composable RowScope.() -> Unit = {
            Text(text = "Anuleaza inscrierea")
        }

        val inscrieTeText: @Composable RowScope.() -> Unit = {
            Text(text = "Inscrie-te")
        }

        val reincarcaText: @Composable RowScope.() -> Unit = {
            Text(text = "Reincarca")
        }

        /**
         * The leading ‹ is part of the label text, not a separate icon.
         */
        val inapoiText: @Composable RowScope.() -> Unit = {
            Text(text = "‹ Inapoi")
        }
    }
}
