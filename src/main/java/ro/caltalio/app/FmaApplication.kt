/*
 * Creates the one AppContainer in onCreate, giving it this application and a coroutine scope that
 * lasts as long as the process, and gives WorkManager a default configuration.
 */
package ro.caltalio.app

import android.app.Application
import androidx.work.Configuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import ro.caltalio.app.di.AppContainer

/**
 * Aplicația: ține singurul [AppContainer], cu un scope de corutine cât viața procesului, și dă
 * configurația cu care WorkManager se inițializează la prima folosire.
 */
class FmaApplication : Application(), Configuration.Provider {

    /**
     * SupervisorJob stops one failing child coroutine from cancelling the scope or the other
     * children.
     */
    val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    lateinit var container: AppContainer
        private set

    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        container = AppContainer(this, applicationScope)
    }
}
