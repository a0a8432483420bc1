package ro.caltalio.app.ui.prezenta

import ro.caltalio.app.data.remote.dto.PrezentaDto

/** Apelează onDiscutie cu id-ul sesiunii rândului curent. */
internal class DiscutieSesiune(
    private val onDiscutie: (Int) -> Unit,
    private val prezenta: PrezentaDto,
) : () -> Unit {
    /**
     * The id is read from prezenta on each call, not at construction.
     */
    override fun invoke() = onDiscutie(prezenta.sesiune.id)
}
