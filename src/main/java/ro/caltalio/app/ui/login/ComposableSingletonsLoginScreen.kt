/*
 * Holds the fixed labels of the login screen: two lambdas without a receiver for the text-field
 * label slots, and two RowScope lambdas used as TextButton content. LoginScreen reads all four.
 */
package ro.caltalio.app.ui.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

/**
 * Object vals are created once, so every recomposition reuses the same lambda instances.
 */
object ComposableSingletonsLoginScreen {
  /**
   * There is no receiver here because OutlinedTextField's label slot takes a plain composable
   * lambda, not RowScope content.
   */
  internal val telefonLabel: @Composable () -> Unit =
        	@Composable {
        		Text("Telefon")
        	}


  internal val parolaLabel: @Composable () -> Unit =
        	@Composable {
        		Text("Parola")
        	}


  internal val aiUitatParolaButtonText: @Composable RowScope.() -> Unit =
        	@Composable {
        		Text("Ai uitat parola?")
        	}


  internal val nuAiContButtonText: @Composable RowScope.() -> Unit =
        	@Composable {
        		// Centered so the text stays centered if it wraps.
        		Text(
        		    text = "Nu ai cont? Creeaza unul",
        		    textAlign = TextAlign.Center,
        		)
        	}
}
