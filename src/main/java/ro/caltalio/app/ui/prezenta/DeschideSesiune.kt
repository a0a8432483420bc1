package ro.caltalio.app.ui.prezenta

import ro.caltalio.app.data.remote.dto.FisaScurtaDto

/** Apelează onDeschide cu id-ul sesiunii fișei curente. */
internal class DeschideSesiune(
    private val onDeschide: (Int) -> Unit,
    private val f: FisaScurtaDto,
) : () -> Unit {
    /**
     * The id is read from f on each call, not at construction.
     */
    override fun invoke() = onDeschide(f.sesiuneId)
}
