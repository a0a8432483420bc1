package ro.caltalio.app.ui.discutie

import ro.caltalio.app.data.remote.dto.DiscutieResponse
import ro.caltalio.app.data.remote.dto.MesajDto
import ro.caltalio.app.data.remote.dto.MesajStersDto

/** Starea dupa prima incarcare reusita. */
fun DiscutieUiState.dupaIncarcare(date: DiscutieResponse): DiscutieUiState = copy(
    seIncarca = false,
    eroare = null,
    accesPierdut = false,
    sesiune = date.sesiune ?: sesiune,
    stare = date.stare,
    mesajInchidere = date.mesajInchidere,
    mesaje = date.mesaje,
    ultimId = date.ultimId,
    teme = date.teme,
    totalVoturi = date.totalVoturi,
)

/**
 * Aplica un raspuns de sincronizare. Mesajele cu id-uri necunoscute se **adauga**
 * la final; mesajele raportate ca sterse primesc tombstone.
 */
fun DiscutieUiState.dupaSincronizare(
    date: DiscutieResponse,
    aplicaTemele: Boolean,
): DiscutieUiState {
    // A message already held is kept as is. Only ids not yet in the list are appended, so a resent
    // copy never replaces the existing one.
    val idsExistente = mesaje.map { it.id }.toHashSet()
    val noi = date.mesaje.filterNot { it.id in idsExistente }
    // maxOf keeps ultimId from decreasing when a response carries a lower value.
    return copy(
        stare = date.stare,
        mesajInchidere = date.mesajInchidere,
        mesaje = (if (noi.isEmpty()) mesaje else mesaje + noi).cuMesajeleSterse(date.sterse),
        ultimId = maxOf(ultimId, date.ultimId),
        // temele si voturile se preiau doar cand se cere explicit
        teme = if (aplicaTemele) date.teme else teme,
        totalVoturi = if (aplicaTemele) date.totalVoturi else totalVoturi,
    )
}

private fun List<MesajDto>.cuMesajeleSterse(
    sterse: List<MesajStersDto>,
): List<MesajDto> = if (sterse.isEmpty()) this else {
    // If an id is listed twice as deleted, associateBy keeps the last entry's label.
    val dupaId = sterse.associateBy { it.id }
    map { msg ->
        val tombstone = dupaId[msg.id]
        // Tombstones only touch messages already in the list. An already deleted message keeps its
        // first label.
        if (tombstone == null || msg.sters) msg else msg.marcatSters(tombstone.eticheta)
    }
}

/**
 * Copie a mesajului marcata ca stearsa: textul se goleste, campul al patrulea
 * se sterge, iar ultimul indicator revine la false.
 */
fun MesajDto.marcatSters(eticheta: String?): MesajDto =
    copy(id, "", component3(), null, component5(), true, eticheta, false)
