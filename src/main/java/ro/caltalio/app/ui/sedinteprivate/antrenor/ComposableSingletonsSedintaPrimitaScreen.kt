package ro.caltalio.app.ui.sedinteprivate.antrenor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import ro.caltalio.app.ui.theme.Danger
import ro.caltalio.app.ui.theme.Gold
import ro.caltalio.app.ui.theme.TextLight

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsSedintaPrimitaScreen {
    // Iconita butonului de revenire.
    val `lambda-1`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = "Inapoi",
            tint = TextLight,
        )
    }

    /**
     * Reload label in Gold; the RowScope receiver lets it be passed as a button's row content.
     */
    val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(text = "Reincarca", color = Gold)
    }

    // Iconita butonului de revenire.
    val `lambda-3`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
            contentDescription = "Inapoi",
            tint = TextLight,
        )
    }

    /**
     * Refusal label is coloured Danger, unlike the Gold reload label.
     */
    val `lambda-4`: @Composable RowScope.() -> Unit = {
        Text(text = "Refuza cererea", color = Danger)
    }

    /**
     * No colour is set, so this label takes the surrounding content colour.
     */
    val `lambda-5`: @Composable RowScope.() -> Unit = {
        Text(text = "Gata", fontWeight = FontWeight.SemiBold)
    }
}
