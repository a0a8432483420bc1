/*
 * Private composable helpers for the administration screen: a back arrow tinted textLight, a
 * "Reincarca" label, and a small muted right arrow. Because they are private at top level, only
 * this file can call them.
 */
package ro.caltalio.app.ui.administrare

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ro.caltalio.app.ui.theme.textLight
import ro.caltalio.app.ui.theme.textMuted

@Composable
private fun backIcon() {
    Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Inapoi", tint = textLight)
}

/**
 * The RowScope receiver means this can only be called inside a Row-shaped content lambda, such as
 * a Button's content.
 */
@Composable
private fun RowScope.reloadLabel() {
    Text("Reincarca")
}

@Composable
private fun keyboardArrowIcon() {
    // The null contentDescription makes accessibility services skip this icon, so it serves only
    // as a visual hint.
    Icon(
        Icons.AutoMirrored.Rounded.KeyboardArrowRight,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = textMuted
    )
}
