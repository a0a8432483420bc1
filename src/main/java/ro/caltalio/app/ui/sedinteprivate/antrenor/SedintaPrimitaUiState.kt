/*
 * Immutable state of the screen for one private session: loading, the session with hall and style
 * choices, the form, the last check, sending progress, and any dialog or result.
 */
package ro.caltalio.app.ui.sedinteprivate.antrenor

import ro.caltalio.app.data.remote.dto.SalaMiniDto
import ro.caltalio.app.data.remote.dto.SedintaPrivataDto
import ro.caltalio.app.data.remote.dto.StilDto
import ro.caltalio.app.data.remote.dto.VerificareProgramareResponse

/** Starea ecranului de programare: formularul, verificarea, si rezultatul. */
data class SedintaPrimitaUiState(
    val seIncarca: Boolean = true,
    val eroare: String? = null,
    val sedinta: SedintaPrivataDto? = null,
    val sali: List<SalaMiniDto> = emptyList(),
    val stiluri: List<StilDto> = emptyList(),

    val formular: Formular? = null,
    val verificare: VerificareProgramareResponse? = null,
    val seVerifica: Boolean = false,

    val seTrimite: Boolean = false,
    val eroareActiune: String? = null,

    val dialog: DialogSedinta? = null,
    val rezultat: RezultatSedinta? = null
) {
    /**
     * False while verificare is null or still running, during a send, or without a form; only a
     * check with poate true enables sending.
     */
    val poateTrimite: Boolean
        get() = formular != null &&
            !seTrimite &&
            !seVerifica &&
            verificare?.poate == true
}
