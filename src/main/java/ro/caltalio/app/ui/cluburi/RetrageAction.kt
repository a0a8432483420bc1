/*
 * Zero-argument callback that passes its captured club to viewModel.retrage when invoked;
 * CerereButtons uses it.
 */
package ro.caltalio.app.ui.cluburi

import ro.caltalio.app.data.remote.dto.ClubDto

internal class RetrageAction(
    private val viewModel: CluburiViewModel,
    private val club: ClubDto
) : () -> Unit {
    override fun invoke() {
        viewModel.retrage(club)
    }
}
