/*
 * Fixed composable lambdas that supply the discussion screen's icons and Romanian labels, each
 * built once and reused instead of being recreated on every recomposition. Each lambda's receiver
 * matches the slot it fits: RowScope for button bodies, LazyItemScope for lazy list items, and no
 * receiver for the rest. They hold no state, and theme colors and typography are read each time a
 * lambda is composed, so they follow the active MaterialTheme.
 */
package ro.caltalio.app.ui.discutie

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ro.caltalio.app.ui.theme.success

// Stateless composable pieces of the discussion screen, shared as single instances.
internal object ComposableSingletonsDiscutieScreen {
  /**
   * The content description is what screen readers announce, because the icon has no visible
   * label.
   */
  internal val backIcon: @Composable () -> Unit = { ->
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Inapoi")
  }

  internal val reloadButtonText: @Composable RowScope.() -> Unit = { ->
    Text("Reincarca")
  }

  internal val topicsTitle: @Composable () -> Unit = { ->
    Text("Teme")
  }

  /**
   * The muted color and small type style set this apart from the list items around it as helper
   * text.
   */
  internal val topicsHint: @Composable LazyItemScope.() -> Unit = { ->
    Text("Voteaza o tema sau propune una noua. Antrenorul o poate accepta.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
  }

  internal val proposeTopicPlaceholder: @Composable () -> Unit = { ->
    Text("Propune o tema noua...")
  }

  internal val proposeButtonText: @Composable RowScope.() -> Unit = { ->
    Text("Propune")
  }

  /**
   * The icon has a null description because the text beside it carries the meaning; the leading
   * space in the text is the only gap between icon and word.
   */
  internal val votedButtonContent: @Composable RowScope.() -> Unit = { ->
    Icon(imageVector = Icons.Filled.CheckCircle, contentDescription = null)
    Text(" Votat")
  }

  internal val voteButtonText: @Composable RowScope.() -> Unit = { ->
    Text("Voteaza")
  }

  /**
   * The tint comes from the theme package's success value rather than from the Material color
   * scheme.
   */
  internal val acceptTopicIcon: @Composable () -> Unit = { ->
    Icon(imageVector = Icons.Filled.Check, contentDescription = "Accepta tema", tint = success)
  }

  /**
   * The error color is looked up at composition time, so it tracks the current color scheme.
   */
  internal val rejectTopicIcon: @Composable () -> Unit = { ->
    Icon(imageVector = Icons.Filled.Close, contentDescription = "Respinge tema", tint = MaterialTheme.colorScheme.error)
  }

  internal val reopenTopicIcon: @Composable () -> Unit = { ->
    Icon(imageVector = Icons.Filled.Refresh, contentDescription = "Redeschide tema", tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  internal val deleteMessageTitle: @Composable () -> Unit = { ->
    Text("Stergi mesajul?")
  }

  internal val deleteMessageText: @Composable () -> Unit = { ->
    Text("Dispare pentru toti participantii si nu se mai poate reface.")
  }

  /**
   * The error color marks this as the destructive choice in the delete dialog.
   */
  internal val deleteConfirmText: @Composable RowScope.() -> Unit = { ->
    Text("Sterge", color = MaterialTheme.colorScheme.error)
  }

  internal val deleteDismissText: @Composable RowScope.() -> Unit = { ->
    Text("Renunta")
  }

  internal val deleteMessageHint: @Composable LazyItemScope.() -> Unit = { ->
    Text("Tine apasat pe un mesaj pentru a-l sterge.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
  }

  internal val sendIcon: @Composable () -> Unit = { ->
    Icon(imageVector = Icons.AutoMirrored.Filled.Send, contentDescription = "Trimite mesajul")
  }
}
