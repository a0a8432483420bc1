// Stand-in for the club's backend server (not the real one): its state, seeded from stub/club.json
// and kept in memory. ServerClub answers the app's routes from it.
package ro.caltalio.stub

import java.time.LocalDate
import java.time.YearMonth
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class Club(
    val id: Int,
    var nume: String,
    val slug: String,
    var oras: String? = null,
    val descriere: String? = null,
    val public: Boolean = true,
    val stiluri: List<Int> = emptyList(),
    /** Intrarea în club așteaptă aprobarea managerului. */
    @SerialName("aprobare_intrare") val aprobareIntrare: Boolean = true,
    var status: String = "activ",
)

@Serializable
data class Utilizator(
    val id: Int,
    var nume: String,
    var telefon: String,
    var email: String? = null,
    var parola: String,
    var rol: String = "cursant",
    /** Clubul curent; null fără club. */
    var club: Int? = null,
    @SerialName("email_verificat") var emailVerificat: Boolean = true,
    @SerialName("poate_administra") val poateAdministra: Boolean = false,
    @SerialName("dezactivat") var dezactivat: Boolean = false,
    /** Toate cluburile lui; [club] e cel curent. */
    val cluburi: MutableList<Int> = mutableListOf(),
) {
    init { club?.let { if (it !in cluburi) cluburi += it } }

    /** Intră în club și îl face curent. */
    fun intraIn(c: Int) { if (c !in cluburi) cluburi += c; club = c }

    /** Iese din club; dacă era cel curent, trece la altul de-al lui, dacă are. */
    fun iese(c: Int?) { cluburi.remove(c); if (club == c) club = cluburi.firstOrNull() }
}

/** Cerere de intrare într-un club: in_asteptare, acceptat, respins. */
@Serializable
data class CerereClub(val utilizator: Int, val club: Int, var status: String, var motiv: String? = null, val id: Int = 0, val muta: Boolean = false)

/** Cererea unui antrenor pentru o sală nouă a clubului: in_asteptare, aprobata, respinsa. */
@Serializable
data class CerereSala(
    val id: Int,
    val instructor: Int,
    val club: Int,
    val alias: String,
    val adresa: String,
    val lat: Double,
    val lng: Double,
    @SerialName("raza_m") val razaM: Int = 150,
    var status: String = "in_asteptare",
    var motiv: String? = null,
)

/** Legătura cursant–antrenor: in_asteptare, acceptat, respins, exclus. */
@Serializable
data class Inscriere(val cursant: Int, val instructor: Int, var status: String)

@Serializable
data class Stil(val id: Int, val nume: String, val descriere: String? = null)

@Serializable
data class Sala(
    val id: Int,
    val club: Int,
    val alias: String,
    val adresa: String,
    val lat: Double,
    val lng: Double,
    @SerialName("raza_m") val razaM: Int,
)

@Serializable
data class Curs(
    val id: Int,
    val nume: String,
    val stil: Int,
    val instructor: Int,
    val club: Int,
    val zile: String = "",
    @SerialName("ora_inceput") val oraInceput: String,
    @SerialName("ora_sfarsit") val oraSfarsit: String,
    val capacitate: Int? = null,
    val sala: Int? = null,
    val grupa: MutableList<Int> = mutableListOf(),
    @SerialName("cereri_grupa") val cereriGrupa: MutableList<Int> = mutableListOf(),
    /** Progresul stabilit de antrenor, pe cursant. */
    val progres: MutableMap<Int, Int> = mutableMapOf(),
)

@Serializable
data class Sesiune(
    val id: Int,
    val curs: Int,
    /** Ziua, față de azi. */
    var zi: Int,
    @SerialName("ora_inceput") var oraInceput: String? = null,
    @SerialName("ora_sfarsit") var oraSfarsit: String? = null,
    var status: String = "programata",
    val rezervari: MutableList<Int> = mutableListOf(),
    @SerialName("lista_asteptare") val listaAsteptare: MutableList<Int> = mutableListOf(),
    val prezenti: MutableList<Int> = mutableListOf(),
    /** Prezențe confirmate de cursant („Am fost"). */
    val confirmate: MutableList<Int> = mutableListOf(),
    var nota: String? = null,
    var inlocuitor: Int? = null,
    var motiv: String? = null,
) {
    /** Fișa e salvată când antrenamentul e finalizat. */
    val salvata get() = status == "finalizata"
}

@Serializable
data class Anunt(
    val id: Int,
    val club: Int,
    val autor: Int,
    val scop: String,
    var titlu: String,
    var text: String,
    var fixat: Boolean = false,
    val zi: Int = 0,
    @SerialName("curs_id") val cursId: Int? = null,
    var editat: Boolean = false,
    val citit: MutableList<Int> = mutableListOf(),
)

@Serializable
data class Eveniment(
    val id: Int,
    val club: Int,
    val titlu: String,
    val tip: String,
    val zi: Int,
    val locatie: String? = null,
    val oras: String? = null,
    val capacitate: Int? = null,
    val cost: Double? = null,
    val inscrisi: MutableList<Int> = mutableListOf(),
)

@Serializable
data class Tema(
    val id: Int,
    val sesiune: Int,
    val titlu: String,
    var status: String,
    @SerialName("propusa_de") val propusaDe: Int,
    val voturi: MutableList<Int> = mutableListOf(),
)

@Serializable
data class Mesaj(val id: Int, val sesiune: Int, val autor: Int, val text: String, val zi: Int = 0, var sters: Boolean = false)

@Serializable
data class Tarife(
    val instructor: Int,
    @SerialName("necesita_aprobare") var necesitaAprobare: Boolean = true,
    @SerialName("tarif_sedinta") var tarifSedinta: String? = null,
    @SerialName("cotizatie_lunara") var cotizatieLunara: String? = null,
)

@Serializable
data class Cotizatie(val instructor: Int, val membru: Int, val suma: String)

@Serializable
data class Plata(
    val id: Int,
    val instructor: Int,
    val membru: Int,
    val tip: String,
    val suma: String,
    /** Luna plătită, față de luna curentă (doar la cotizație). */
    val luna: Int? = null,
    val zi: Int = 0,
    val nota: String? = null,
)

@Serializable
data class SedintaPrivata(
    val id: Int,
    val instructor: Int,
    val membru: Int,
    var stil: Int? = null,
    var tema: String? = null,
    var status: String,
    val zile: List<Int> = emptyList(),
    @SerialName("ora_de_la") val oraDeLa: String? = null,
    @SerialName("ora_pana_la") val oraPanaLa: String? = null,
    val zi: Int = 0,
    var data: String? = null,
    @SerialName("ora_inceput") var oraInceput: String? = null,
    @SerialName("ora_sfarsit") var oraSfarsit: String? = null,
    var sala: Int? = null,
    var raspuns: String? = null,
    @SerialName("anulata_de") var anulataDe: String? = null,
)

@Serializable
data class Notificare(
    val id: Int,
    val utilizator: Int,
    val tip: String,
    val titlu: String,
    val stare: String,
    val detaliu: String,
    val zi: Int = 0,
    var citita: Boolean = false,
)

@Serializable
data class ElementAdmin(val eticheta: String, val cale: String)

@Serializable
data class GrupAdmin(val cheie: String, val eticheta: String, val elemente: List<ElementAdmin>)

@Serializable
data class Versiune(@SerialName("version_code") val versionCode: Int, @SerialName("version_name") val versionName: String)

@Serializable
data class Grad(val id: Int, val membru: Int, val stil: Int, @SerialName("nume_grad") val numeGrad: String, val data: String?, val note: String?, val acordat: Int)

/** Toată starea serverului. */
@Serializable
class StareClub(
    val cluburi: MutableList<Club>,
    val utilizatori: MutableList<Utilizator>,
    @SerialName("cereri_club") val cereriClub: MutableList<CerereClub> = mutableListOf(),
    val inscrieri: MutableList<Inscriere> = mutableListOf(),
    val stiluri: List<Stil> = emptyList(),
    val sali: MutableList<Sala> = mutableListOf(),
    @SerialName("cereri_sala") val cereriSala: MutableList<CerereSala> = mutableListOf(),
    val cursuri: MutableList<Curs> = mutableListOf(),
    val sesiuni: MutableList<Sesiune> = mutableListOf(),
    val anunturi: MutableList<Anunt> = mutableListOf(),
    val evenimente: MutableList<Eveniment> = mutableListOf(),
    val teme: MutableList<Tema> = mutableListOf(),
    val mesaje: MutableList<Mesaj> = mutableListOf(),
    val tarife: MutableList<Tarife> = mutableListOf(),
    val cotizatii: MutableList<Cotizatie> = mutableListOf(),
    val plati: MutableList<Plata> = mutableListOf(),
    @SerialName("sedinte_private") val sedintePrivate: MutableList<SedintaPrivata> = mutableListOf(),
    val notificari: MutableList<Notificare> = mutableListOf(),
    val administrare: List<GrupAdmin> = emptyList(),
    var versiune: Versiune,
    val grade: MutableList<Grad> = mutableListOf(),
    val push: MutableMap<String, Int> = mutableMapOf(),
) {
    /** Token → utilizator. */
    val tokenuri = mutableMapOf<String, Int>()
    /** Pozele încărcate, pe utilizator. */
    val poze = mutableMapOf<Int, ByteArray>()
    private var ultimId = 1000

    fun idNou(): Int = ++ultimId

    val azi: LocalDate get() = LocalDate.now()
    fun zi(offset: Int): LocalDate = azi.plusDays(offset.toLong())
    fun luna(offset: Int): YearMonth = YearMonth.from(azi).plusMonths(offset.toLong())

    fun utilizator(id: Int) = utilizatori.first { it.id == id }
    fun curs(id: Int) = cursuri.firstOrNull { it.id == id }
    fun sesiune(id: Int) = sesiuni.firstOrNull { it.id == id }
    fun club(id: Int) = cluburi.firstOrNull { it.id == id }

    companion object {
        private val citire = Json { ignoreUnknownKeys = true }

        /** Starea inițială, din fișierul stub/club.json de pe class path. */
        fun dinSeed(): StareClub {
            val text = StareClub::class.java.getResource("/stub/club.json")!!.readText()
            return citire.decodeFromString(serializer(), text)
        }
    }
}
