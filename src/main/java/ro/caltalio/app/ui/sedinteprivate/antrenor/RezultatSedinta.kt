package ro.caltalio.app.ui.sedinteprivate.antrenor

/** Rezultatul unei acţiuni asupra şedinţei: titlu, text şi eventuale avertismente. */
data class RezultatSedinta(
    val titlu: String,
    val text: String,
    /** Avertismente afişate în plus faţă de text. */
    val avertismente: List<String> = emptyList()
)
