/*
 * Keeps the account's badge counts, role and enrollment stage in one StateFlow shared by several
 * screens. Callers change it only through actualizeaza, which applies a transform function.
 * goleste resets it to the defaults, and readers observe insigne.
 */
package ro.caltalio.app.data.local

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ro.caltalio.app.data.remote.dto.ETAPA_ALEGE_ANTRENOR
import ro.caltalio.app.data.remote.dto.ETAPA_ASTEAPTA_ANTRENOR
import ro.caltalio.app.data.remote.dto.ETAPA_ASTEAPTA_CLUB
import ro.caltalio.app.data.remote.dto.ETAPA_FARA_CLUB
import ro.caltalio.app.data.remote.dto.ETAPA_OK
import ro.caltalio.app.data.remote.dto.ETAPA_RESPINS

/** Insignele „Noutati" ale contului: ce e nou și ce rol are utilizatorul, din ultimul răspuns al serverului. */
data class InsigneNoutati(
    val anunturi: Int = 0,
    val notificari: Int = 0,
    val cereriIntrare: Int = 0,
    val cotizatieRestanta: Boolean = false,
    /** Rolul e cunoscut după primul dashboard reușit; până atunci se folosește preferința salvată. */
    val rolCunoscut: Boolean = false,
    val estePersonal: Boolean = false,
    val esteManager: Boolean = false,
    val etapaInrolare: String = ETAPA_OK,
) {
    /** Aceleași reguli ca InrolareDto. */
    val faraClub: Boolean get() = etapaInrolare == ETAPA_FARA_CLUB || etapaInrolare == ETAPA_ASTEAPTA_CLUB || etapaInrolare == ETAPA_RESPINS
    /**
     * faraClub and faraAntrenor are not stored: they are worked out again from etapaInrolare on
     * every read.
     */
    val faraAntrenor: Boolean get() = etapaInrolare == ETAPA_ALEGE_ANTRENOR || etapaInrolare == ETAPA_ASTEAPTA_ANTRENOR
}

/** Insignele partajate de Dashboard, Anunturi, Notificari și bara de jos. */
class Noutati {
    private val _insigne = MutableStateFlow(InsigneNoutati())
    val insigne: StateFlow<InsigneNoutati> = _insigne.asStateFlow()

    /**
     * MutableStateFlow.update may run f more than once when another writer changes the value at
     * the same time. So f should only build a copy from its input, with no side effects.
     */
    fun actualizeaza(f: (InsigneNoutati) -> InsigneNoutati) = _insigne.update(f)

    fun goleste() {
        // A fresh default instance also sets rolCunoscut back to false, so the saved role
        // preference applies again until the next dashboard.
        _insigne.value = InsigneNoutati()
    }
}
