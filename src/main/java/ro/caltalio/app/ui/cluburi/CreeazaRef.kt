package ro.caltalio.app.ui.cluburi

// Referință stabilă către callback-ul creeaza (fără argumente)
internal class CreeazaRef(private val viewModel: CluburiViewModel) : () -> Unit {
    /**
     * Calls creeaza with no arguments, so nothing from the UI is passed.
     */
    override fun invoke() {
        viewModel.creeaza()
    }
}
