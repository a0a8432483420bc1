/*
 * Callback that stores its message in the shared MutableState, so observers of that state
 * recompose.
 */
package ro.caltalio.app.ui.discutie

import androidx.compose.runtime.MutableState

import ro.caltalio.app.data.remote.dto.MesajDto

internal class ChatTabDeleteMessage(
    private val mesaj: MesajDto,
    private val deSters: MutableState<MesajDto?>,
) : () -> Unit {
    override fun invoke() {
        deSters.value = mesaj
    }
}
