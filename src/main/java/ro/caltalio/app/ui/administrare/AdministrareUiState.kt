/*
 * Immutable state for the administration screen: a loading flag, the menu groups and an optional
 * error message. The defaults describe the screen before the first load finishes.
 */
package ro.caltalio.app.ui.administrare

import ro.caltalio.app.data.remote.dto.GrupAdministrareDto

data class AdministrareUiState(
    val seIncarca: Boolean = true,
    val grupuri: List<GrupAdministrareDto> = emptyList(),
    val eroare: String? = null
)
