package ro.caltalio.app.ui.cluburi

// Referință stabilă către callback-ul onNumeNouChange
internal class OnNumeNouChangeRef(private val viewModel: CluburiViewModel) : (String) -> Unit {
    /**
     * Passes the new text straight to onNumeNouChange, with no trimming or checks.
     */
    override fun invoke(nume: String) {
        viewModel.onNumeNouChange(nume)
    }
}
