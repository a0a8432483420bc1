/*
 * Back arrow and "Reincarca" label for the web page screen. They match the administration helpers,
 * and file-private visibility keeps the identical names from clashing.
 */
package ro.caltalio.app.ui.administrare

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ro.caltalio.app.ui.theme.textLight

@Composable
private fun backIcon() {
    Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "Inapoi", tint = textLight)
}

/**
 * It needs a RowScope caller, as a Button content lambda provides.
 */
@Composable
private fun RowScope.reloadLabel() {
    Text("Reincarca")
}
