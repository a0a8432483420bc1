/*
 * Invoking it stores DeConfirmat(club, false) in deConfirmatDelegate, overwriting any pending
 * value; ClubCardsContent's Transfer button uses it.
 */
package ro.caltalio.app.ui.cluburi

import androidx.compose.runtime.MutableState
import ro.caltalio.app.data.remote.dto.ClubDto

internal class ConfirmaRetragereAction(
    private val club: ClubDto,
    private val deConfirmatDelegate: MutableState<DeConfirmat?>
) : () -> Unit {
    override fun invoke() {
        deConfirmatDelegate.value = DeConfirmat(club, false)
    }
}
