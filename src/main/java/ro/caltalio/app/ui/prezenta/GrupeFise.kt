/*
 * Holds the four lists of sheets produced by grupeazaFise: today, to check, upcoming and saved.
 */
package ro.caltalio.app.ui.prezenta

import ro.caltalio.app.data.remote.dto.FisaScurtaDto

/** Cele patru grupe de fișe. */
data class GrupeFise(
    val azi: List<FisaScurtaDto> = emptyList(),
    val deVerificat: List<FisaScurtaDto> = emptyList(),
    val urmeaza: List<FisaScurtaDto> = emptyList(),
    val salvate: List<FisaScurtaDto> = emptyList(),
) {
    /**
     * True only when all four lists are empty.
     */
    val goale: Boolean
        get() = azi.isEmpty() && deVerificat.isEmpty() &&
            urmeaza.isEmpty() && salvate.isEmpty()
}
