package ro.caltalio.app.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import ro.caltalio.app.R

// Inter — familia de fonturi folosita in aplicatie.
// Greutatile sunt mapate pe cele doua fisiere incluse in res/font:
// Light/Normal pe inter_regular, Medium/SemiBold/Bold pe inter_semibold.
val Inter = FontFamily(
    Font(R.font.inter_regular, FontWeight.Normal),
    Font(R.font.inter_regular, FontWeight.Light),
    Font(R.font.inter_semibold, FontWeight.Medium),
    Font(R.font.inter_semibold, FontWeight.SemiBold),
    Font(R.font.inter_semibold, FontWeight.Bold)
)

// Baza Material 3 typography, cu tot la Inter — pastreaza size-urile
// implicite si adauga familia.
private val Baza = Typography()

/**
 * Each of the fifteen Material 3 styles is copied from the defaults with only the family changed.
 * A slot left out here would keep the default family instead of Inter.
 */
val AppTypography = Typography(
    displayLarge = Baza.displayLarge.inter(),
    displayMedium = Baza.displayMedium.inter(),
    displaySmall = Baza.displaySmall.inter(),
    headlineLarge = Baza.headlineLarge.inter(),
    headlineMedium = Baza.headlineMedium.inter(),
    headlineSmall = Baza.headlineSmall.inter(),
    titleLarge = Baza.titleLarge.inter(),
    titleMedium = Baza.titleMedium.inter(),
    titleSmall = Baza.titleSmall.inter(),
    bodyLarge = Baza.bodyLarge.inter(),
    bodyMedium = Baza.bodyMedium.inter(),
    bodySmall = Baza.bodySmall.inter(),
    labelLarge = Baza.labelLarge.inter(),
    labelMedium = Baza.labelMedium.inter(),
    labelSmall = Baza.labelSmall.inter()
)

/**
 * copy keeps size, weight, line height and letter spacing, and replaces only fontFamily.
 */
private fun TextStyle.inter(): TextStyle = copy(fontFamily = Inter)
