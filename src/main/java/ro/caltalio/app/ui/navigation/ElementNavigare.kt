package ro.caltalio.app.ui.navigation

import androidx.compose.ui.graphics.vector.ImageVector

data class ElementNavigare(
    val destinatie: Destinatie,
    val eticheta: String,
    val icon: ImageVector,
)
