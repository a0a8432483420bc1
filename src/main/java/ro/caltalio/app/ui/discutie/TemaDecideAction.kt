/*
 * Binds tema's id, forwarding each decision string to onDecide together with that id.
 */
package ro.caltalio.app.ui.discutie

import ro.caltalio.app.data.remote.dto.TemaDto

internal class TemaDecideAction(
    private val onDecide: (Int, String) -> Unit,
    private val tema: TemaDto,
) : (String) -> Unit {
    override fun invoke(decizie: String) {
        onDecide.invoke(tema.id, decizie)
    }
}
