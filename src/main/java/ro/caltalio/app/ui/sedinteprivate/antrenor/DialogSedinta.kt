package ro.caltalio.app.ui.sedinteprivate.antrenor

// Dialogurile care pot fi afisate pe ecranul sedintei.
enum class DialogSedinta {
    /**
     * Chosen through onDialog; confirming it passes a reason string.
     */
    REFUZ,
    ANULARE,
}
