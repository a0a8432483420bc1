/*
 * Zero-argument callback that passes its captured club to viewModel.alege when invoked.
 */
package ro.caltalio.app.ui.cluburi

import ro.caltalio.app.data.remote.dto.ClubDto

internal class AlegeClubAction(
    private val viewModel: CluburiViewModel,
    private val club: ClubDto
) : () -> Unit {
    override fun invoke() {
        viewModel.alege(club)
    }
}
