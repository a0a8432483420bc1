/*
 * Provides the fixed labels for the forgotten-password screen: RowScope lambdas for button content
 * and a plain lambda for the email field label. Each property is built once, so the same lambda
 * instance is passed on every recomposition.
 */
package ro.caltalio.app.ui.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsUitatParolaScreen {
  internal val inapoiAutentificareButtonText: @Composable RowScope.() -> Unit =
        	@Composable {
        		Text("Inapoi la autentificare")
        	}


  /**
   * Label of the button that sends the message again.
   */
  internal val nuATrimisButtonText: @Composable RowScope.() -> Unit =
        	@Composable {
        		Text("Nu a venit? Trimite din nou")
        	}


  /**
   * No receiver, as a text-field label slot expects.
   */
  internal val emailLabel: @Composable () -> Unit =
        	@Composable {
        		Text("Email")
        	}


  /**
   * Same text as inapoiAutentificareButtonText but a separate value, so editing one leaves the
   * other unchanged.
   */
  internal val inapoiAutentificareTextButtonText: @Composable RowScope.() -> Unit =
        	@Composable {
        		Text("Inapoi la autentificare")
        	}
}
