/*
 * Holds the loaded private sessions and splits them by their grupa value into three lists, rebuilt
 * by filtering on every read.
 */
package ro.caltalio.app.ui.sedinteprivate.antrenor

import ro.caltalio.app.data.remote.dto.SedintaPrivataDto

data class SedintePrimiteUiState(
    val seIncarca: Boolean = true,
    val eroare: String? = null,
    val sedinte: List<SedintaPrivataDto> = emptyList()
) {
    /**
     * A session whose grupa matches none of the three strings appears in no list.
     */
    val deProgramat: List<SedintaPrivataDto>
        get() = sedinte.filter { it.grupa == "in_asteptare" }

    val programate: List<SedintaPrivataDto>
        get() = sedinte.filter { it.grupa == "programata" }

    val istoric: List<SedintaPrivataDto>
        get() = sedinte.filter { it.grupa == "istoric" }
}
