/*
 * Runs one scheduler sync through the application's container and reports success whatever the
 * server replied, so WorkManager does not retry failed fetches.
 */
package ro.caltalio.app.prezenta

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import ro.caltalio.app.FmaApplication

class SincronizarePrezentaWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val container = (applicationContext as FmaApplication).container
        container.prezentaScheduler.sincronizeaza()
        return Result.success()
    }
}
