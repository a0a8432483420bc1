package ro.caltalio.app.ui.prezenta

import java.time.LocalDate
import java.time.LocalTime

/**
 * Grupează callback-urile acțiunilor per sesiune într-un singur parametru.
 */
internal class ActiuniFisa(
    val onMuta: (LocalDate, LocalTime, LocalTime) -> Unit = { _, _, _ -> },
    val onInlocuitor: (Int?) -> Unit = {},
    val onNota: (String) -> Unit = {},
    val onAnuleaza: (String) -> Unit = {},
    val onReactiveaza: () -> Unit = {},
    val onAdaugaPeFisa: (Int) -> Unit = {},
    val onCandidati: () -> Unit = {},
)
