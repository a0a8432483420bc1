package ro.caltalio.app.ui.theme

import androidx.compose.ui.graphics.Color

// Paleta aplicatiei: accent auriu pe fundal inchis.

val BgDark = Color(0xFF0E0E10)        // fundal general
/**
 * All values are ARGB with alpha FF, so fully opaque. BgCard is one step darker than BgElevated.
 */
val BgElevated = Color(0xFF1A1A1D)    // suprafete ridicate
val BgCard = Color(0xFF19191C)        // carduri, sheet-uri
val BorderDark = Color(0xFF2C2C30)    // contururi, divider-e
val Gold = Color(0xFFD4A72C)          // accent principal
val GoldSoft = Color(0xFFF0C94F)     // accent secundar
val TextLight = Color(0xFFECECEC)     // text principal
val TextMuted = Color(0xFF9A9A9F)     // etichete secundare
val Danger = Color(0xFFE5484D)       // erori
val Success = Color(0xFF3CB878)      // confirmari
