package ro.caltalio.app.ui.sedinteprivate.antrenor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import ro.caltalio.app.ui.theme.danger
import ro.caltalio.app.ui.theme.gold
import ro.caltalio.app.ui.theme.textLight

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsSedintaPrimitaScreen {
    // Iconita butonului de revenire.
    val inapoiListaIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = "Inapoi",
            tint = textLight,
        )
    }

    /**
     * Reload label in gold; the RowScope receiver lets it be passed as a button's row content.
     */
    val reincarcaText: @Composable RowScope.() -> Unit = {
        Text(text = "Reincarca", color = gold)
    }

    // Iconita butonului de revenire.
    val inapoiSedintaIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = "Inapoi",
            tint = textLight,
        )
    }

    /**
     * Refusal label is coloured danger, unlike the gold reload label.
     */
    val refuzaCerereaText: @Composable RowScope.() -> Unit = {
        Text(text = "Refuza cererea", color = danger)
    }

    /**
     * No colour is set, so this label takes the surrounding content colour.
     */
    val gataText: @Composable RowScope.() -> Unit = {
        Text(text = "Gata", fontWeight = FontWeight.SemiBold)
    }
}
