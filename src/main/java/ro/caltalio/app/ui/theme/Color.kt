package ro.caltalio.app.ui.theme

import androidx.compose.ui.graphics.Color

// Paleta aplicatiei: accent auriu pe fundal inchis.

val bgDark = Color(0xFF0E0E10)        // fundal general
/**
 * All values are ARGB with alpha FF, so fully opaque. BgCard is one step darker than BgElevated.
 */
val bgElevated = Color(0xFF1A1A1D)    // suprafete ridicate
val bgCard = Color(0xFF19191C)        // carduri, sheet-uri
val borderDark = Color(0xFF2C2C30)    // contururi, divider-e
val gold = Color(0xFFD4A72C)          // accent principal
val goldSoft = Color(0xFFF0C94F)     // accent secundar
val textLight = Color(0xFFECECEC)     // text principal
val textMuted = Color(0xFF9A9A9F)     // etichete secundare
val danger = Color(0xFFE5484D)       // erori
val success = Color(0xFF3CB878)      // confirmari
