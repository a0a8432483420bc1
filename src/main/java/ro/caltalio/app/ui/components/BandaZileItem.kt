package ro.caltalio.app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import java.time.LocalDate

/**
 * Captures the list and chosen day as fixed values; selecting another day needs a new instance.
 */
private class BandaZileItem(
    private val items: List<LocalDate>,
    private val azi: LocalDate,
    private val aleasa: LocalDate,
    private val marcata: (LocalDate) -> Boolean,
    private val onAlege: (LocalDate) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Read once so highlight, marking and click all use one date.
        val d = items[index]
        ZiDeAles(
            d,
            azi,
            d == aleasa,
            marcata(d),
            { onAlege(d) },
        )
    }
}
