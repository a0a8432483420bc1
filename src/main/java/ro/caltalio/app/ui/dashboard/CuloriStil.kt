package ro.caltalio.app.ui.dashboard

import androidx.compose.ui.graphics.Color

/** Culorile unui stil de card: fundal, text si contur. */
internal class CuloriStil(
    val fundal: Color,
    val text: Color,
    val contur: Color,
)
