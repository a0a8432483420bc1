package ro.caltalio.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Dark scheme only, and nothing here switches to a light one. Roles not set keep the
 * darkColorScheme defaults.
 */
private val AcademiaSoceaColorScheme = darkColorScheme(
    primary = Gold,
    onPrimary = BgDark,
    primaryContainer = GoldSoft,
    onPrimaryContainer = BgDark,
    secondary = GoldSoft,
    onSecondary = BgDark,
    background = BgDark,
    onBackground = TextLight,
    surface = BgCard,
    onSurface = TextLight,
    surfaceVariant = BgElevated,
    onSurfaceVariant = TextMuted,
    error = Danger,
    onError = TextLight,
    outline = BorderDark
)

@Composable
fun AcademiaSoceaTheme(content: @Composable () -> Unit) {
    // Typography comes from AppTypography, so every Material text style renders in Inter.
    MaterialTheme(
        colorScheme = AcademiaSoceaColorScheme,
        typography = AppTypography,
        content = content
    )
}
