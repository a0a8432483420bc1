package ro.caltalio.app.ui.prezenta

import ro.caltalio.app.data.remote.dto.FisaScurtaDto

/** Apelează onDeschide cu id-ul sesiunii fișei curente. */
internal class DeschideSesiune(
    private val onDeschide: (Int) -> Unit,
    private val fisa: FisaScurtaDto,
) : () -> Unit {
    /**
     * The id is read from fisa on each call, not at construction.
     */
    override fun invoke() = onDeschide(fisa.sesiuneId)
}
