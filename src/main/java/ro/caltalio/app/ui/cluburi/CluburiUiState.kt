/*
 * Holds the club screen's state as one immutable value, and builds the Romanian confirmation text
 * shown after a club action. The message depends on the action name, and also on the club's
 * pending-request flag or its status.
 */
package ro.caltalio.app.ui.cluburi

import ro.caltalio.app.data.remote.dto.ClubDto

// ---------- Stare UI ----------
data class CluburiUiState(
    val isLoading: Boolean = true,
    val curentId: Int? = null,
    val cluburiMele: List<ClubDto> = emptyList(),
    val cereriMele: List<ClubDto> = emptyList(),
    val deAlaturat: List<ClubDto> = emptyList(),
    val inProcesare: Set<Int> = emptySet(),
    val numeNou: String = "",
    val orasNou: String = "",
    val seCreeaza: Boolean = false,
    val mesaj: String? = null,
    val eroare: String? = null,
    val schimbatClub: Boolean = false
) {
    /**
     * True only when cluburiMele is empty. Pending requests in cereriMele and joinable clubs in
     * deAlaturat do not count.
     */
    val fara: Boolean get() = cluburiMele.isEmpty()
    /**
     * A name of only spaces fails isNotBlank, and orasNou is never checked. So "Club" with
     * seCreeaza false gives true, while "  " gives false.
     */
    val poateCreaMaiMult: Boolean get() = numeNou.isNotBlank() && !seCreeaza
}

/**
 * For "alatura" and "muta", cerereInAsteptare picks the awaiting-confirmation text. Any string
 * outside the five named actions, including an empty one, gets the creation text, which branches
 * on status "in_asteptare".
 */
fun mesajCluburi(actiune: String, club: ClubDto): String = when (actiune) {
    "alatura" -> if (club.cerereInAsteptare) {
        "Ai cerut sa intri in ${club.nume}. Administratorul clubului e anuntat; " +
            "cand iti confirma intrarea, afli pe loc."
    } else {
        "Ai intrat in ${club.nume}."
    }
    "muta" -> if (club.cerereInAsteptare) {
        "Ai cerut sa te muti in ${club.nume}. Ramai in clubul curent pana iti confirma " +
            "noul club intrarea."
    } else {
        "Te-ai mutat in ${club.nume}."
    }
    "alege" -> "Lucrezi acum in ${club.nume}."
    "retrage" -> "Ai retras cererea la ${club.nume}."
    "paraseste" ->
        "Ai parasit ${club.nume}. Rezervarile si cererile tale de acolo au fost anulate; " +
            "istoricul ramane."
    else -> if (club.status == "in_asteptare") {
        "Clubul ${club.nume} a fost creat si asteapta aprobarea platformei. " +
            "Intre timp il poti pregati de pe site, din Gestiune."
    } else {
        "Clubul ${club.nume} a fost creat."
    }
}
