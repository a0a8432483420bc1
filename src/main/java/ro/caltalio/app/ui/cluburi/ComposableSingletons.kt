/*
 * Holds the fixed texts of the clubs screen as composable lambdas stored in vals. Each lambda is
 * built once when its object initializes, so callers pass the same instance on every use. The
 * receiver type of each val decides which slot it fits: buttons, list items or field labels.
 */
package ro.caltalio.app.ui.cluburi

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Shared composable lambdas (button labels, section titles, empty states
 * and field labels) used by the clubs screen.
 */
object ComposableSingletons {

    /**
     * Grouped under the screen name. Being internal, these vals are visible only inside this
     * module.
     */
    object CluburiScreen {
        /**
         * The RowScope receiver matches the content slot of Material3 buttons, which lay their
         * content out in a Row.
         */
        internal val backText: @Composable RowScope.() -> Unit = {
            Text("Inapoi")
        }

        internal val backArrowText: @Composable RowScope.() -> Unit = {
            Text("‹ Inapoi")
        }

        /**
         * The LazyItemScope receiver fits LazyListScope.item blocks. Titles and empty states call
         * Titlu and Gol rather than Text.
         */
        internal val myClubsTitle: @Composable LazyItemScope.() -> Unit = {
            Titlu("Cluburile mele")
        }

        /**
         * Shown when the user is in no club. The message points to requesting entry below or
         * creating a club.
         */
        internal val noClubsEmpty: @Composable LazyItemScope.() -> Unit = {
            Gol("Nu esti inca in niciun club. Cere intrarea intr-unul mai jos (administratorul lui o confirma) sau creeaza-l pe al tau.")
        }

        internal val workHereText: @Composable RowScope.() -> Unit = {
            Text("Lucreaza aici")
        }

        internal val leaveText: @Composable RowScope.() -> Unit = {
            Text("Paraseste")
        }

        internal val myRequestsTitle: @Composable LazyItemScope.() -> Unit = {
            Titlu("Cererile mele")
        }

        internal val withdrawRequestText: @Composable RowScope.() -> Unit = {
            Text("Retrage cererea")
        }

        internal val requestAgainText: @Composable RowScope.() -> Unit = {
            Text("Cere din nou")
        }

        internal val otherClubsTitle: @Composable LazyItemScope.() -> Unit = {
            Titlu("Alte cluburi")
        }

        internal val noOtherClubsEmpty: @Composable LazyItemScope.() -> Unit = {
            Gol("Nu mai sunt alte cluburi active.")
        }

        internal val requestJoinText: @Composable RowScope.() -> Unit = {
            Text("Cere intrarea")
        }

        internal val moveHereText: @Composable RowScope.() -> Unit = {
            Text("Muta-te aici")
        }

        internal val createClubTitle: @Composable LazyItemScope.() -> Unit = {
            Titlu("Creeaza un club")
        }

        /**
         * Has no receiver, so it matches plain label parameters such as a text field's label.
         */
        internal val clubNameLabel: @Composable () -> Unit = {
            Text("Numele clubului")
        }

        internal val cityLabel: @Composable () -> Unit = {
            Text("Oras (optional)")
        }
    }
}
