/*
 * Zero-argument callback that passes the club captured at construction to viewModel.alatura when
 * invoked.
 */
package ro.caltalio.app.ui.cluburi

import ro.caltalio.app.data.remote.dto.ClubDto

internal class AlaturaAction(
    private val viewModel: CluburiViewModel,
    private val club: ClubDto
) : () -> Unit {
    override fun invoke() {
        viewModel.alatura(club)
    }
}
