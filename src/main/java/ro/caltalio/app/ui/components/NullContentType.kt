package ro.caltalio.app.ui.components

import java.time.LocalDate

/** Tipul de continut implicit: null pentru fiecare zi. */
private object NullContentType : (LocalDate) -> Nothing? {
    /**
     * Returns null for every date, so all days share one content type.
     */
    override fun invoke(item: LocalDate): Nothing? = null
}
