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
    val `lambda$1060503810`: @Composable RowScope.() -> Unit = {
        Text("Reincarca")
    }

    val `lambda$_61099499`: @Composable RowScope.() -> Unit = {
        Text("Inapoi")
    }

    val `lambda$1369783940`: @Composable RowScope.() -> Unit = {
        Text("Inapoi")
    }

    val `lambda$906351218`: @Composable RowScope.() -> Unit = {
        Text("\u2039 Inapoi")
    }

    /**
     * Uses LazyItemScope, so it only fits a lazy list item slot, unlike the RowScope labels.
     */
    val `lambda$_1740146166`: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Antrenorii vor fi afisati aici in curand.",
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    val `lambda$1856151046`: @Composable RowScope.() -> Unit = {
        Text("Grupele lui")
    }

    val `lambda$1168951364`: @Composable RowScope.() -> Unit = {
        Text("Antrenament privat")
    }

    val `lambda$2126968473`: @Composable RowScope.() -> Unit = {
        Text("Renunta")
    }

    val `lambda$_821936965`: @Composable RowScope.() -> Unit = {
        Text("Retrage cererea")
    }
}
