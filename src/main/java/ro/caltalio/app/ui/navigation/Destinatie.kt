/*
 * Defines every navigation route in the app as a singleton object of a sealed class, each holding
 * a route string. Routes that take arguments put brace placeholders in path segments. Those
 * objects also expose ARG_ constants naming the placeholders and a creeazaRoute function that
 * fills in the same path with real values. The pattern, the constant and the builder must be
 * changed together, or built routes will no longer match their pattern.
 */
package ro.caltalio.app.ui.navigation

import android.net.Uri

/** Rutele aplicației. Argumentele sunt transmise ca segmente ale căii. */
sealed class Destinatie(val route: String) {
    // Autentificare
    data object Login : Destinatie("login")
    data object Register : Destinatie("register")
    data object UitatParola : Destinatie("uitat_parola")

    // Cursant
    data object Dashboard : Destinatie("dashboard")
    data object Cursuri : Destinatie("cursuri")
    data object CursurileMele : Destinatie("cursurile_mele")
    /**
     * This shares the "cursurile_mele" prefix with CursurileMele and differs only by the extra
     * segment, so creeazaRoute(7) gives "cursurile_mele/7".
     */
    data object CursDetalii : Destinatie("cursurile_mele/{cursId}") {
        const val ARG_CURS_ID = "cursId"
        fun creeazaRoute(cursId: Int) = "cursurile_mele/$cursId"
    }

    // Personal didactic
    data object Cursanti : Destinatie("cursanti/{manager}") {
        const val ARG_MANAGER = "manager"
        /**
         * A Boolean is interpolated as its text, so creeazaRoute(true) gives "cursanti/true", and
         * whoever reads the argument receives that text.
         */
        fun creeazaRoute(manager: Boolean) = "cursanti/$manager"
    }
    data object CursantiTab : Destinatie("cursanti_tab")
    data object Noutati : Destinatie("noutati")
    data object Progres : Destinatie("progres")
    data object Tarife : Destinatie("tarifele_mele")
    data object Cotizatii : Destinatie("cotizatii/{casa}") {
        const val ARG_CASA = "casa"
        fun creeazaRoute(casa: Boolean) = "cotizatii/$casa"
    }
    data object SedintePrimite : Destinatie("sedinte_primite")
    /**
     * This uses the same split as CursurileMele and CursDetalii: the bare prefix is the list and
     * the extra segment is the single item, for example "sedinte_primite/12".
     */
    data object SedintaPrimita : Destinatie("sedinte_primite/{sedintaId}") {
        const val ARG_SEDINTA_ID = "sedintaId"
        fun creeazaRoute(sedintaId: Int) = "sedinte_primite/$sedintaId"
    }
    data object SedintePrivate : Destinatie("sedinte_private")
    data object PropuneSedinta : Destinatie("propune_sedinta/{membruId}") {
        const val ARG_MEMBRU_ID = "membruId"
        fun creeazaRoute(membruId: Int) = "propune_sedinta/$membruId"
    }
    data object FisaCursant : Destinatie("cursant/{membruId}") {
        /**
         * This is declared separately from the one in PropuneSedinta, so renaming the placeholder
         * in one object does not affect the other.
         */
        const val ARG_MEMBRU_ID = "membruId"
        fun creeazaRoute(membruId: Int) = "cursant/$membruId"
    }
    data object FisaPrezenta : Destinatie("fisa_prezenta/{sesiuneId}") {
        const val ARG_SESIUNE_ID = "sesiuneId"
        fun creeazaRoute(sesiuneId: Int) = "fisa_prezenta/$sesiuneId"
    }
    data object Prezenta : Destinatie("prezenta")
    data object Discutie : Destinatie("discutie/{sesiuneId}") {
        const val ARG_SESIUNE_ID = "sesiuneId"
        fun creeazaRoute(sesiuneId: Int) = "discutie/$sesiuneId"
    }

    // Generale
    data object Profil : Destinatie("profil")
    data object Administrare : Destinatie("administrare")
    data object Anunturi : Destinatie("anunturi")
    data object Cluburi : Destinatie("cluburi")
    data object Evenimente : Destinatie("evenimente")
    data object Instructori : Destinatie("instructori")
    data object Notificari : Destinatie("notificari")
    data object PaginaWeb : Destinatie("pagina_web/{cale}/{titlu}") {
        const val ARG_CALE = "cale"
        const val ARG_TITLU = "titlu"

        // Calea și titlul sunt codificate pentru a putea fi folosite ca segmente de rută
        fun creeazaRoute(cale: String, titlu: String) =
            "pagina_web/" + Uri.encode(cale) + "/" + Uri.encode(titlu)
    }
}
