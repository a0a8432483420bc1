package ro.caltalio.app.ui.sedinteprivate.antrenor

import java.time.LocalDate
import java.time.LocalTime

// Grupeaza actiunile ecranului de sedinta intr-un singur obiect.
internal class ActiuniSedinta(
    val onZi: (LocalDate) -> Unit = {},
    val onOra: (LocalTime) -> Unit = {},
    val onMutaOra: (Int) -> Unit = {},
    val onDurata: (Int) -> Unit = {},
    val onSala: (Int) -> Unit = {},
    val onStil: (Int?) -> Unit = {},
    val onTema: (String) -> Unit = {},
    val onMesaj: (String) -> Unit = {},
    val onProgrameaza: () -> Unit = {},
    val onDialog: (DialogSedinta) -> Unit = {},
    val onConfirmaDialog: (motiv: String) -> Unit = {},
    val onInchideDialog: () -> Unit = {},
    val onReincarca: () -> Unit = {},
    val onInapoi: () -> Unit = {},
)
