/*
 * Builds one dark Material 3 color scheme from the palette and applies it, along with the Inter
 * typography, to the content the theme wraps.
 */
package ro.caltalio.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Only a dark scheme exists, so the system light or dark setting has no effect here; roles not
 * listed keep the darkColorScheme defaults.
 */
private val AcademiaSoceaColorScheme = darkColorScheme(
    primary = gold,
    onPrimary = bgDark,
    primaryContainer = goldSoft,
    onPrimaryContainer = bgDark,
    secondary = goldSoft,
    onSecondary = bgDark,
    background = bgDark,
    onBackground = textLight,
    surface = bgCard,
    onSurface = textLight,
    surfaceVariant = bgElevated,
    onSurfaceVariant = textMuted,
    error = danger,
    onError = textLight,
    outline = borderDark
)

@Composable
fun AcademiaSoceaTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = AcademiaSoceaColorScheme,
        typography = AppTypography,
        content = content
    )
}
