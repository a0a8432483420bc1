/*
 * Holds fixed Romanian text lambdas that InstructoriScreen and InstructorCard pass as button
 * content and as the empty-list item. Each is an object property, so it is built once and the same
 * instance is passed on every recomposition.
 */
package ro.caltalio.app.ui.instructori

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared button labels and placeholder content reused by the instructors screen.
internal object ComposableSingletonsInstructoriScreen {

    /**
     * RowScope receiver: usable only as row-slot content.
     */
    val reincarcaText: @Composable RowScope.() -> Unit = {
        Text("Reincarca")
    }

    /**
     * Dismiss label of the leave-confirmation dialog. Its text matches inapoiText, but it is a
     * separate value, so changing one leaves the other as it is.
     */
    val inapoiDialogText: @Composable RowScope.() -> Unit = {
        Text("Inapoi")
    }

    val inapoiText: @Composable RowScope.() -> Unit = {
        Text("Inapoi")
    }

    /**
     * Label of the back button at the top of the list, with an angle mark before the word.
     */
    val inapoiArrowText: @Composable RowScope.() -> Unit = {
        Text("\u2039 Inapoi")
    }

    /**
     * Uses LazyItemScope, so it only fits a lazy list item slot, unlike the RowScope labels.
     */
    val faraAntrenoriText: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Antrenorii vor fi afisati aici in curand.",
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    /**
     * Used only by the INSCRIS card row, together with antrenamentPrivatText and renuntaText.
     */
    val grupeleLuiText: @Composable RowScope.() -> Unit = {
        Text("Grupele lui")
    }

    val antrenamentPrivatText: @Composable RowScope.() -> Unit = {
        Text("Antrenament privat")
    }

    val renuntaText: @Composable RowScope.() -> Unit = {
        Text("Renunta")
    }

    /**
     * Shared by the card's pending-request button and the dialog's confirm button when a request
     * is being withdrawn.
     */
    val retrageCerereaText: @Composable RowScope.() -> Unit = {
        Text("Retrage cererea")
    }
}
