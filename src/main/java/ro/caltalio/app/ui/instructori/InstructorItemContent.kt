package ro.caltalio.app.ui.instructori

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import ro.caltalio.app.data.remote.dto.InstructorDto

/**
 * extins holds the id of the single expanded card, or null when all are collapsed, so at most one
 * card is open at a time. deParasit only records the chosen instructor; nothing further happens
 * here.
 */
internal fun LazyListScope.instructorItemContent(
    items: List<InstructorDto>,
    extins: MutableState<Int?>,
    viewModel: InstructoriViewModel,
    onVeziProgram: () -> Unit,
    onVeziSedintePrivate: () -> Unit,
    uiState: State<InstructoriUiState>,
    deParasit: MutableState<InstructorDto?>,
) {
    items(items) { instructor ->
        InstructorCard(
            instructor,
            instructor.stareInscriere(),
            !uiState.value.areAntrenor,
            extins.value == instructor.id,
            instructor.id in uiState.value.inProcesare,
            // Un al doilea click pe acelasi instructor il restrange
            { extins.value = if (extins.value == instructor.id) null else instructor.id },
            { viewModel.cereInscrierea(instructor.id) },
            { deParasit.value = instructor },
            onVeziProgram,
            onVeziSedintePrivate,
        )
    }
}
