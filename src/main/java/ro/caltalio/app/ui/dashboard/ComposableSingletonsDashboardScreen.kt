/*
 * Keeps fixed text contents for the dashboard screen's buttons and its two empty-list rows as
 * single composable instances held in an object. Button contents take a RowScope receiver. The
 * empty-row contents take a LazyItemScope receiver and pass a fixed message to EmptyRow.
 */
package ro.caltalio.app.ui.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Shared composable contents for the buttons and empty rows of the dashboard screen. */
internal object ComposableSingletonsDashboardScreen {
    val ReincarcaButtonContent: @Composable() (RowScope.() -> Unit) =
        @Composable {
            Text("Reincarca")
        }

    val AntrenoriButtonContent: @Composable() (RowScope.() -> Unit) =
        @Composable {
            Text("Antrenori")
        }

    val AntrenamentePrivateButtonContent: @Composable() (RowScope.() -> Unit) =
        @Composable {
            Text("Antrenamente private")
        }

    /**
     * The LazyItemScope receiver limits this content to item slots of a lazy list such as
     * LazyColumn.
     */
    val EmptyRowNoAppointmentsContent: @Composable() (LazyItemScope.() -> Unit) =
        @Composable {
            EmptyRow("Nu ai nicio programare in urmatoarele doua saptamani.")
        }

    val EmptyRowNoEventsContent: @Composable() (LazyItemScope.() -> Unit) =
        @Composable {
            EmptyRow("Niciun eveniment programat momentan.")
        }

    val DiscutieSiTemeButtonContent: @Composable() (RowScope.() -> Unit) =
        @Composable {
            Text("Discutie si teme")
        }

    /**
     * Has the same label as DiscutieSiTemeButtonContent but is held as its own separate instance.
     */
    val DiscutieSiTemeOutlinedButtonContent: @Composable() (RowScope.() -> Unit) =
        @Composable {
            Text("Discutie si teme")
        }
}
