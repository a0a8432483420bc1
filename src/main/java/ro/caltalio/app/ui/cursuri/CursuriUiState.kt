/*
 * Holds one immutable snapshot of the courses screen and derives its group views on each read,
 * splitting the groups into mine or requested by me versus all the others.
 */
package ro.caltalio.app.ui.cursuri

import ro.caltalio.app.data.remote.dto.GrupaDto
import ro.caltalio.app.data.remote.dto.InrolareDto
import ro.caltalio.app.data.remote.dto.SesiuneDto
import ro.caltalio.app.data.remote.dto.StilDto

/** Starea ecranului de cursuri. */
data class CursuriUiState(
    val loading: Boolean = true,
    val sesiuni: List<SesiuneDto> = emptyList(),
    val stiluri: List<StilDto> = emptyList(),
    val stilSelectat: Int? = null,
    val sesiuniInProcesare: Set<Int> = emptySet(),
    val mesajEroare: String? = null,
    val grupe: List<GrupaDto> = emptyList(),
    val grupeInProcesare: Set<Int> = emptySet(),
    val inrolare: InrolareDto? = null,
) {
    // Calculate la fiecare acces, din lista curentă de grupe.
    val grupeleMele: List<GrupaDto> get() = grupe.filter { it.esteAMea || it.cerutaDeMine }
    /**
     * This is the exact complement of grupeleMele, so every group lands in exactly one of the two
     * lists.
     */
    val alteGrupe: List<GrupaDto> get() = grupe.filter { !it.esteAMea && !it.cerutaDeMine }
    val areGrupa: Boolean get() = grupe.any { it.esteAMea }
}
