/*
 * Two shared screen pieces: a centred progress spinner that fills whatever space it gets, and a
 * large screen title. Both take fixed colours from the theme values gold and textLight rather than
 * from the Material colour scheme.
 */
package ro.caltalio.app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight

/** Indicator de încărcare pe tot ecranul, cât timp nu e nimic de arătat. */
@Composable
fun FullScreenLoading(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so fillMaxSize is added to it rather than replacing it.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = gold)
    }
}

/** Titlul mare al unui ecran principal. */
@Composable
fun TitluEcran(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = textLight,
        style = MaterialTheme.typography.headlineMedium,
        fontWeight = FontWeight.SemiBold,
    )
}
