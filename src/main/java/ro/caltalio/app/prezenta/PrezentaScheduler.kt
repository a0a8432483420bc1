/*
 * Keeps one wake-up alarm per attendance-check session in line with the server's list. porneste
 * enqueues a network-bound periodic job every three hours and also an immediate one. Each run
 * calls sincronizeaza, which fetches sessions, cancels alarms for sessions no longer listed and
 * schedules the rest. The scheduled session ids are persisted in the settings, and every cancel
 * path reads that set, because an alarm can only be found again by its session id.
 */
package ro.caltalio.app.prezenta

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.time.Instant
import java.util.concurrent.TimeUnit
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.repository.PrezentaAutomataRepository

/**
 * Intent extra keys: the end instant as epoch millis, and the session id.
 */
const val EXTRA_PANA = "pana_millis"
const val EXTRA_SESIUNE = "sesiune_id"

/**
 * Planificarea verificărilor automate de prezență.
 *
 * Două nivele: alarmele individuale aduc verificarea efectivă la momentul
 * sesiunii; lucrul periodic la 3 ore re-programează alarmele.
 */
class PrezentaScheduler(
    private val context: Context,
    private val repository: PrezentaAutomataRepository,
    private val setari: PrezentaAutomataSetari,
) {
    private val alarme get() = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val work get() = WorkManager.getInstance(context)

    private val laRetea = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

    /** Pornește ciclul periodic; se reia singur după reboot (WorkManager). */
    fun porneste() {
        // KEEP leaves an already enqueued periodic job untouched, so calling porneste repeatedly
        // does not restart the three-hour period.
        work.enqueueUniquePeriodicWork(
            SINCRONIZARE_PERIODICA,
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<SincronizarePrezentaWorker>(
                3L, TimeUnit.HOURS,
            ).setConstraints(laRetea).build(),
        )
        cereSincronizare()
    }

    /** O sincronizare imediată. */
    fun cereSincronizare() {
        // REPLACE drops any existing immediate run and enqueues a fresh one, so repeated requests
        // collapse into one.
        work.enqueueUniqueWork(
            SINCRONIZARE_IMEDIATA,
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<SincronizarePrezentaWorker>()
                .setConstraints(laRetea)
                .build(),
        )
    }

    /** Oprește lucrul programat și anulează toate alarmele. */
    suspend fun opresteTot() {
        work.cancelUniqueWork(SINCRONIZARE_PERIODICA)
        work.cancelUniqueWork(SINCRONIZARE_IMEDIATA)
        anuleazaAlarmele()
    }

    /**
     * Programează/anulează alarmele pentru exact ce vine de la server.
     * Apelat din worker.
     */
    suspend fun sincronizeaza(acum: Instant = Instant.now()) {
        if (!setari.activa()) {
            anuleazaAlarmele()
            return
        }
        // Example: stored ids {1,2,3} and a reply yielding {2,4} cancels 1 and 3, schedules 2 and
        // 4, and saves {2,4}.
        when (val reply = repository.deVerificat()) {
            is ApiResult.Success -> {
                val programari = PlanVerificari.programari(reply.data.sesiuni, acum)
                val sesiuni = programari.map { it.sesiuneId }.toSet()
                // Anulează alarmele sesiunilor care nu mai sunt pe listă.
                for (sesiuneId in setari.sesiuniProgramate() - sesiuni) anuleazaAlarma(sesiuneId)
                // Programează alarmele pentru toate programările valide ale listei.
                for (programare in programari) {
                    programeazaAlarma(Programare(programare.sesiuneId, programare.deLa, programare.pana))
                }
                setari.salveazaProgramate(sesiuni)
            }
            is ApiResult.Error -> {
                // Only a token failure clears every alarm; other server errors keep the current
                // schedule.
                if (reply.code == "invalid_token" || reply.code == "missing_token") {
                    anuleazaAlarmele()
                }
            }
            // Fără rețea: lăsăm ce e deja programat.
            is ApiResult.NetworkError -> Unit
        }
    }

    fun programeazaAlarma(programare: Programare) {
        // Using the session id as request code makes a new alarm replace that session's old one,
        // and FLAG_UPDATE_CURRENT refreshes the pana extra; the alarm may fire late but still
        // fires in Doze.
        alarme.setAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            programare.moment.toEpochMilli(),
            pendingIntent(programare.sesiuneId, programare.pana, PendingIntent.FLAG_UPDATE_CURRENT)!!,
        )
    }

    private fun anuleazaAlarma(sesiuneId: Int) {
        // FLAG_NO_CREATE yields null when no matching PendingIntent exists; matching ignores
        // extras, so omitting pana still finds it.
        pendingIntent(sesiuneId, pana = null, PendingIntent.FLAG_NO_CREATE)?.let {
            alarme.cancel(it)
            it.cancel()
        }
    }

    private suspend fun anuleazaAlarmele() {
        // Only ids in the stored set are reached.
        for (sesiuneId in setari.sesiuniProgramate()) anuleazaAlarma(sesiuneId)
        setari.salveazaProgramate(emptySet())
    }

    private fun pendingIntent(sesiuneId: Int, pana: Instant?, flag: Int): PendingIntent? {
        val intent = Intent(context, PrezentaAlarmReceiver::class.java)
            .putExtra(EXTRA_SESIUNE, sesiuneId)
        if (pana != null) intent.putExtra(EXTRA_PANA, pana.toEpochMilli())
        return PendingIntent.getBroadcast(
            context,
            sesiuneId, // un singur PendingIntent per sesiune — reprogramarea îl înlocuiește
            intent,
            flag or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /**
     * Distinct unique-work names let the periodic and immediate jobs be enqueued and cancelled
     * independently.
     */
    private companion object {
        const val SINCRONIZARE_PERIODICA = "sincronizare-prezenta-periodica"
        const val SINCRONIZARE_IMEDIATA = "sincronizare-prezenta"
    }
}
