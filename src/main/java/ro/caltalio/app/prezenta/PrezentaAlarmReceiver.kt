/*
 * Converts an alarm broadcast into a single expedited WorkManager job for VerificaPrezentaWorker.
 * The job carries the session id and the window end time in milliseconds, and each session has its
 * own unique work name.
 */
package ro.caltalio.app.prezenta

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager

/** Capătul alarmei: transformă alarma într-un lucru rapid (expedited), unic per sesiune, care verifică prezența. */
class PrezentaAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val sesiuneId = intent.getIntExtra("sesiune_id", -1)
        // Intents without "sesiune_id" read as -1, so they are dropped here and nothing is
        // enqueued.
        if (sesiuneId < 0) return
        // A missing "pana_millis" is passed on as 0. If the expedited quota is used up, the job
        // runs as ordinary work instead of being rejected.
        val lucru = OneTimeWorkRequest.Builder(VerificaPrezentaWorker::class.java)
            .setInputData(
                Data.Builder()
                    .putInt("sesiune_id", sesiuneId)
                    .putLong("pana_millis", intent.getLongExtra("pana_millis", 0L))
                    .build()
            )
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()
        // REPLACE under the per-session name means a repeated alarm for the same session
        // supersedes the pending job, so at most one check per session is queued.
        WorkManager.getInstance(context)
            .enqueueUniqueWork("verifica-prezenta-$sesiuneId", ExistingWorkPolicy.REPLACE, lucru)
    }
}
