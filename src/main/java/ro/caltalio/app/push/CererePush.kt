package ro.caltalio.app.push

import android.content.Intent
import ro.caltalio.app.ui.navigation.Destinatie

/**
 * Ce vrea push-ul sa deschida.
 *
 * E un tip semantic, nu o ruta de navigare. Destinatie este singurul care stie
 * cum arata un drum pe ecran — ruta se cere de la el, nu se deduce aici.
 *
 * Un tip necunoscut intoarce null si lasa notificarea doar sa stea in tava:
 * mai bine liniste decat sa navigam la intamplare.
 *
 * Doar cheile de mai jos se citesc din datele push-ului; orice altceva e
 * ignorat.
 */
data class CererePush(
    val tip: String,
    val clubId: Int? = null,
    val anuntId: Int? = null,
    val sesiuneId: Int? = null,
    /** La tipul "sedinta_privata": cui ii e adresat push-ul. */
    val pentru: String? = null,
    val sedintaId: Int? = null,
    /** La tipul "cerere": ca sa deschidem direct fisa cursantului. Lipsa →
     *  Dashboard. */
    val membruId: Int? = null,
) {
    /** Ruta Compose pentru acest push, sau null daca tipul nu mapeaza la niciun
     *  ecran. La pentru=antrenator se deschide sedinta primita, nu pagina
     *  sedintelor private. */
    fun ruta(): String? = when (tip) {
        "cerere" -> membruId?.let(Destinatie.FisaCursant::creeazaRoute) ?: Destinatie.Dashboard.route
        "anunt" -> Destinatie.Noutati.route
        "inscriere" -> Destinatie.Instructori.route
        "sesiune" -> Destinatie.Cursuri.route
        "sala" -> Destinatie.Noutati.route
        "cotizatie" -> Destinatie.Cotizatii.creeazaRoute(false)
        "club" -> Destinatie.Dashboard.route
        "eveniment" -> Destinatie.Evenimente.route
        "sedinta_privata" -> when (pentru) {
            "antrenator" -> sedintaId
                ?.let(Destinatie.SedintaPrimita::creeazaRoute)
                ?: Destinatie.SedintePrimite.route
            else -> Destinatie.SedintePrivate.route
        }
        else -> null
    }

    companion object {
        /**
         * These must match the keys the sender puts in the push data. A renamed key silently reads
         * as null.
         */
        const val CHEIE_TIP = "tip"
        const val CHEIE_CLUB = "club_id"
        const val CHEIE_ANUNT = "anunt_id"
        const val CHEIE_SESIUNE = "sesiune_id"
        const val CHEIE_PENTRU = "pentru"
        const val CHEIE_SEDINTA = "sedinta_id"
        const val CHEIE_MEMBRU = "membru_id"

        /**
         * Every key read in dinDate must be listed here, or dinIntent never copies it from the
         * extras.
         */
        private val CHEI = listOf(
            CHEIE_TIP, CHEIE_CLUB, CHEIE_ANUNT,
            CHEIE_SESIUNE, CHEIE_PENTRU, CHEIE_SEDINTA, CHEIE_MEMBRU
        )

        /**
         * Null cand push-ul nu spune nici macar ce este.
         */
        fun dinDate(date: Map<String, String?>): CererePush? {
            // A missing or blank tip rejects the whole push. Every other field is optional.
            val tip = date[CHEIE_TIP]?.takeIf { it.isNotBlank() } ?: return null
            // Ids that don't parse as Int become null instead of failing, so ruta falls back. For
            // example, "cerere" without membru_id opens the Dashboard.
            return CererePush(
                tip = tip,
                clubId = date[CHEIE_CLUB]?.toIntOrNull(),
                anuntId = date[CHEIE_ANUNT]?.toIntOrNull(),
                sesiuneId = date[CHEIE_SESIUNE]?.toIntOrNull(),
                pentru = date[CHEIE_PENTRU]?.takeIf { it.isNotBlank() },
                sedintaId = date[CHEIE_SEDINTA]?.toIntOrNull(),
                membruId = date[CHEIE_MEMBRU]?.toIntOrNull()
            )
        }

        /** Din extras-ul intent-ului cu care s-a lansat aplicatia din
         *  notificare; null cand intent-ul sau extras-ul lipsesc. */
        fun dinIntent(intent: Intent?): CererePush? {
            val extras = intent?.extras ?: return null
            // getString gives null for an absent key, so missing extras arrive as null entries and
            // behave like keys absent from push data.
            return dinDate(CHEI.associateWith { cheie -> extras.getString(cheie) })
        }
    }
}
