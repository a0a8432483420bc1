package ro.caltalio.app.ui.prezenta

import java.time.LocalDate
import ro.caltalio.app.data.remote.dto.FisaScurtaDto
import ro.caltalio.app.data.remote.dto.PrezentaResponse

/** Starea ecranului Prezență. */
data class PrezentaUiState(
    val isLoading: Boolean = true,
    val data: PrezentaResponse? = null,
    val eroare: String? = null,
)

/**
 * Imparte fisele in sectiuni dupa data lor (o data care nu se poate citi
 * conteaza ca fiind `azi`).
 *
 *  - `deAzi` / `viitoare` pastreaza ordinea din lista primita.
 *  - fisele trecute sunt luate in ordine inversa (cele mai noi primele).
 *  - `neincheiate` — fise trecute cu `status != finalizata`, marcate
 *    `incheiata` si cu rezervari confirmate (`rezervati > 0`).
 *  - `finalizate` — fise trecute cu `status == finalizata`.
 */
fun grupeazaFise(fise: List<FisaScurtaDto>, azi: java.time.LocalDate): GrupeFise {
    // data parsata o singura data per fisa.
    val perechi = fise.map { f ->
        val data = runCatching { java.time.LocalDate.parse(f.data) }.getOrNull() ?: azi
        // a fisa with an unreadable date therefore always ends up in deAzi, never among past or
        // future ones.
        data to f
    }
    val trecute = perechi.filter { it.first.isBefore(azi) }.map { it.second }.reversed()
    return GrupeFise(
        azi = perechi.filter { it.first == azi }.map { it.second },
        deVerificat = trecute.filter {
            // a past fisa that is neither finalizata nor incheiata with rezervati > 0 lands in no
            // group and is not shown.
            it.status != "finalizata" && it.incheiata && it.rezervati > 0
        },
        urmeaza = perechi.filter { it.first.isAfter(azi) }.map { it.second },
        salvate = trecute.filter { it.status == "finalizata" },
    )
}
