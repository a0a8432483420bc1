/*
 * No-argument callback that passes the bound tema's id to onVoteaza.
 */
package ro.caltalio.app.ui.discutie

import ro.caltalio.app.data.remote.dto.TemaDto

internal class TemaVoteAction(
    private val onVoteaza: (Int) -> Unit,
    private val tema: TemaDto,
) : () -> Unit {
    override fun invoke() {
        onVoteaza.invoke(tema.id)
    }
}
