package ro.caltalio.app.ui.cursuri.antrenor

/**
 * Grupează lambdele acțiunilor pe o grupă; implicit nu fac nimic.
 */
internal class ActiuniGrupa(
    val onAdauga: (Int) -> Unit = {},
    val onAdaugaSugestii: () -> Unit = {},
    val onScoate: (Int) -> Unit = {},
    val onDecide: (Int, Boolean) -> Unit = { _, _ -> },
    val onCandidati: () -> Unit = {},
)
