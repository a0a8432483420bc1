package ro.caltalio.app.ui.cluburi

// Referință stabilă către callback-ul onOrasNouChange
internal class OnOrasNouChangeRef(private val viewModel: CluburiViewModel) : (String) -> Unit {
    /**
     * Passes the new text straight to onOrasNouChange, with no trimming or checks.
     */
    override fun invoke(oras: String) {
        viewModel.onOrasNouChange(oras)
    }
}
