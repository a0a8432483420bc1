/*
 * Same forwarding as AlaturaAction: invoking it passes the captured club to viewModel.alatura, and
 * ClubCardsContent uses it for its join button.
 */
package ro.caltalio.app.ui.cluburi

import ro.caltalio.app.data.remote.dto.ClubDto

internal class AlaturaCardAction(
    private val viewModel: CluburiViewModel,
    private val club: ClubDto
) : () -> Unit {
    override fun invoke() {
        viewModel.alatura(club)
    }
}
