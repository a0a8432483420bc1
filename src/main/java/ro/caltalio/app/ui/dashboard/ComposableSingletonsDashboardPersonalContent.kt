/*
 * Holds ready-made composable lambdas for the personal dashboard's button and action contents,
 * each kept as a value in an object so the same instance is reused wherever it is passed. The
 * three button contents lay out an icon, an 8 dp gap and a label. The two action contents only
 * hand a fixed label to ActiuneText.
 */
package ro.caltalio.app.ui.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Directions
import androidx.compose.material.icons.outlined.Forum
import androidx.compose.material.icons.outlined.HowToReg
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ro.caltalio.app.ui.theme.textLight

/** Shared composable contents for the buttons and actions of the personal dashboard. */
internal object ComposableSingletonsDashboardPersonalContent {
    /**
     * The RowScope receiver means this lambda can only fill a Row-based slot, such as the content
     * slot of a Material 3 Button.
     */
    val PrezentaButtonContent: @Composable() (RowScope.() -> Unit) =
        @Composable {
            // A null content description marks the icon as decorative for accessibility services,
            // so only the label is read.
            Icon(Icons.Outlined.HowToReg, null, Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
            Text("Prezenta", fontWeight = FontWeight.SemiBold)
        }

    val NavigheazaButtonContent: @Composable() (RowScope.() -> Unit) =
        @Composable {
            Icon(Icons.Outlined.Directions, null, Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
            Text("Navigheaza", fontWeight = FontWeight.SemiBold)
        }

    val DiscutieOutlinedButtonContent: @Composable() (RowScope.() -> Unit) =
        @Composable {
            // Unlike the two contents above, both the icon tint and the text color are set to
            // textLight, and the label is not bold.
            Icon(Icons.Outlined.Forum, null, Modifier.size(18.dp), tint = textLight)
            Spacer(Modifier.width(8.dp))
            Text("Discutie", color = textLight)
        }

    /**
     * With no receiver, these action contents are not tied to a Row and can fill any plain
     * composable slot.
     */
    val ProgrameazaActionContent: @Composable() (() -> Unit) =
        @Composable {
            ActiuneText("Programeaza")
        }

    val VerificaActionContent: @Composable() (() -> Unit) =
        @Composable {
            ActiuneText("Verifica")
        }
}
