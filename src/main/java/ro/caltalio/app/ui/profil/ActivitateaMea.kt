package ro.caltalio.app.ui.profil

/**
 * Secțiunea „Activitatea mea” din Profil — callback-uri pentru navigare.
 */
class ActivitateaMea(
    val onCursurileMele: () -> Unit = {},
    val onCursantii: () -> Unit = {},
    val onSedintePrimite: () -> Unit = {},
    val onTarife: () -> Unit = {},
    val onCotizatiiCursanti: () -> Unit = {},
)
