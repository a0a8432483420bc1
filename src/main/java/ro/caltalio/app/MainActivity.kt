/*
 * Wraps the navigation graph in the app theme. Hands every intent that starts or reuses the
 * activity to PushIntent, through CererePush.dinIntent, so a tapped push reaches the UI whether
 * the activity was just created or already running.
 */
package ro.caltalio.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import ro.caltalio.app.push.CererePush
import ro.caltalio.app.push.PushIntent
import ro.caltalio.app.ui.navigation.FmaNavGraph
import ro.caltalio.app.ui.theme.AcademiaSoceaTheme

/** Activitatea de pornire: tema aplicației în jurul grafului de navigare; datele unui push atins merg la [PushIntent]. */
class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PushIntent.primeste(CererePush.dinIntent(intent))
        setContent {
            AcademiaSoceaTheme {
                FmaNavGraph()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this new intent rather than the launch
        // intent.
        setIntent(intent)
        PushIntent.primeste(CererePush.dinIntent(intent))
    }
}
