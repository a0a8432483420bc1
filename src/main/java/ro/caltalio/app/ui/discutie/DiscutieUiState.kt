package ro.caltalio.app.ui.discutie

import ro.caltalio.app.data.remote.dto.DiscutieResponse
import ro.caltalio.app.data.remote.dto.DiscutieSesiuneDto
import ro.caltalio.app.data.remote.dto.MesajDto
import ro.caltalio.app.data.remote.dto.MesajStersDto
import ro.caltalio.app.data.remote.dto.StareDiscutieDto
import ro.caltalio.app.data.remote.dto.TemaDto

/**
 * Starea ecranului de discutie: sesiunea si starea ei, mesajele,
 * temele de vot, compunerea si indicatorii de trimitere.
 *
 * Lista de mesaje capata mesajele noi prin sondaj (`ultimId`) si le pastreaza
 * pe cele vechi.
 */
data class DiscutieUiState(
    /** Se face prima incarcare — ecranul arata un indicator. */
    val seIncarca: Boolean = true,

    /** Eroare de incarcare. */
    val eroare: String? = null,

    /** Accesul la discutie s-a pierdut. */
    val accesPierdut: Boolean = false,

    val sesiune: DiscutieSesiuneDto? = null,
    val stare: StareDiscutieDto? = null,

    /** Motivul inchiderii (null cat timp sesiunea e deschisa). */
    val mesajInchidere: String? = null,

    val mesaje: List<MesajDto> = emptyList(),
    val ultimId: Int = 0,

    /** Temele de vot si numarul total de voturi. */
    val teme: List<TemaDto> = emptyList(),
    val totalVoturi: Int = 0,

    /** Compunerea: textul mesajului si al titlului noii teme de vot. */
    val textMesaj: String = "",
    val titluTema: String = "",
    val seTrimite: Boolean = false,
    val seTrimiteTema: Boolean = false,

    /** Id-urile temelor aflate in lucru. */
    val temeInProcesare: Set<Int> = emptySet(),

    /** Id-urile mesajelor aflate in curs de stergere. */
    val mesajeInStergere: Set<Int> = emptySet(),

    /** Eroare a ultimei actiuni (trimitere, vot, stergere). */
    val mesajEroare: String? = null,
) {
    /** Discutia este blocata: exista o eroare si nu avem sesiune sau accesul s-a pierdut. */
    val esteBlocata: Boolean get() = eroare != null && (sesiune == null || accesPierdut)

    /**
     * Sincronizarea ruleaza: accesul nu s-a pierdut si discutia nu e incheiata
     * (`stare.incheiata`).
     */
    val sincronizareActiva: Boolean get() = !accesPierdut && stare?.incheiata != true
}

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
