/*
 * Holds the tariff screen state as one immutable value that the view model replaces through copy.
 * The getters compare the typed amounts with the last server copy in salvate to decide whether
 * saving is allowed.
 */
package ro.caltalio.app.ui.profil

import ro.caltalio.app.data.remote.dto.TarifeDto

/**
 * Starea ecranului de tarife.
 *
 * Cele două sume rămân ca text, exact cum le scrie utilizatorul — nu ca număr.
 */
data class TarifeUiState(
    val seIncarca: Boolean = true,
    val eroare: String? = null,
    val salvate: TarifeDto? = null,

    val necesitaAprobare: Boolean = true,
    val tarifSedinta: String = "",
    val cotizatieLunara: String = "",

    val seSalveaza: Boolean = false,
    val eroareSalvare: String? = null,
    val mesaj: String? = null,
) {
    val tarifValid: Boolean get() = sumaValida(tarifSedinta)
    val cotizatieValida: Boolean get() = sumaValida(cotizatieLunara)

    val modificat: Boolean
        get() {
            // Before anything has loaded there is nothing to compare against, so the form counts
            // as unchanged and cannot be saved.
            val vechi = salvate ?: return false
            return necesitaAprobare != vechi.necesitaAprobare ||
                !aceeasiSuma(tarifSedinta, vechi.tarifSedinta) ||
                !aceeasiSuma(cotizatieLunara, vechi.cotizatieLunara)
        }

    val poateSalva: Boolean
        get() = modificat && tarifValid && cotizatieValida && !seSalveaza
}
