package ro.caltalio.app.ui.prezenta

import androidx.compose.ui.graphics.Color

/**
 * file-private: only code in this file can create or read it.
 */
private data class StareFisa(
    val text: String,
    val culoare: Color,
    val bara: Color,
    val salvata: Boolean = false,
)
