/*
 * Each value is a composable lambda that shows one fixed Romanian Text, built once in this object
 * so every use shares the same lambda instead of allocating a new one.
 */
package ro.caltalio.app.ui.profil

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Continuturi composable fixe (texte de butoane si de dialog) pentru cardul
 * de prezenta automata (PrezentaAutomataCard).
 */
internal object ComposableSingletonsPrezentaAutomataCard {
    @JvmField
    val openSettingsText: @Composable RowScope.() -> Unit = { Text("Deschide setarile aplicatiei") }

    /**
     * This takes no receiver, so it fits slots typed as a plain composable, like a dialog title.
     */
    @JvmField
    val locationAlwaysTitle: @Composable () -> Unit = { Text("Locatie „tot timpul”") }

    /**
     * The shown wording asks the user to pick „Permite tot timpul” for location.
     */
    @JvmField
    val locationPermissionInfo: @Composable () -> Unit = { Text("Ca aplicatia sa poata confirma prezenta in timpul antrenamentului, chiar daca telefonul e in buzunar, alege la locatie „Permite tot timpul”. Locatia se citeste o singura data, la mijlocul antrenamentului, doar cand vii (esti in grupa sau ai rezervat), si nu se salveaza.") }

    @JvmField
    val continueText: @Composable RowScope.() -> Unit = { Text("Continua") }

    @JvmField
    val cancelText: @Composable RowScope.() -> Unit = { Text("Anuleaza") }
}
