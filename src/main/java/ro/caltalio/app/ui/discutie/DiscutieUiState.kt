package ro.caltalio.app.ui.discutie

import ro.caltalio.app.data.remote.dto.DiscutieSesiuneDto
import ro.caltalio.app.data.remote.dto.MesajDto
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
