package ro.caltalio.app.prezenta

import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import java.time.Instant
import ro.caltalio.app.FmaApplication
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.dto.LocatieRequest

/**
 * Munca unei verificări de prezență: citește locația telefonului, o trimite
 * serverului și, dacă mai are rost, programează verificarea următoare, doar
 * dacă sesiunea încă durează.
 */
class VerificaPrezentaWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val container = (applicationContext as FmaApplication).container
        val sesiuneId = inputData.getInt("sesiune_id", -1)
        val pana = Instant.ofEpochMilli(inputData.getLong("pana_millis", 0))

        // A missing "sesiune_id" reads as -1 and a missing "pana_millis" as epoch 0, which is
        // always past, so malformed work ends here without scheduling another check.
        if (sesiuneId < 0 || Instant.now().isAfter(pana)) return Result.success()

        // A disabled setting or missing permissions end the chain quietly, returning success with
        // no next alarm.
        if (!container.prezentaSetari.activa()) return Result.success()
        if (!PermisiuniPrezenta.suficiente(applicationContext)) return Result.success()

        // Fără o fixare nouă nu trimitem nimic, dar încercăm din nou la
        // verificarea următoare.
        val citire = LocatieTelefon.citeste(applicationContext)

        // Having no fix counts as worth retrying, the same as a network failure.
        val reincearca = if (citire != null) trimite(sesiuneId, citire) else true
        if (reincearca) {
            // The next attempt is planned from now and bounded by pana. Null means no slot is
            // left, and the chain stops.
            val urmatoare = PlanVerificari.urmatoareaIncercare(Instant.now(), pana)
            if (urmatoare != null) {
                container.prezentaScheduler
                    .programeazaAlarma(Programare(sesiuneId, urmatoare, pana))
            }
        }
        // This always returns success, so retries come only from the alarm above and never from
        // WorkManager backoff.
        return Result.success()
    }

    /** @return `true` dacă merită altă încercare la verificarea următoare. */
    private suspend fun trimite(sesiuneId: Int, citire: LocatieTelefon.Citire): Boolean {
        val repo = (applicationContext as FmaApplication).container.prezentaAutomataRepository
        // A server error stops retries. Only a success with reincearca set, or a network error,
        // keeps the chain going.
        return when (val r = repo.trimiteLocatia(
            sesiuneId,
            LocatieRequest(citire.lat, citire.lng, citire.acuratetaM, citire.simulata)
        )) {
            is ApiResult.Success -> {
                // Serverul a înregistrat deja prezența; aici doar anunțăm, cu
                // mesajul venit de la el.
                if (r.data.inregistrata) {
                    NotificariPrezenta.prezentaInregistrata(applicationContext, sesiuneId, r.data.mesaj)
                }
                r.data.reincearca
            }
            is ApiResult.Error -> false
            // Rețea căzută: mai încercăm la verificarea următoare.
            is ApiResult.NetworkError -> true
        }
    }

    /** Notificarea de prim-plan; de la Android 10 cu tipul de serviciu pentru locație. */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notificare = NotificariPrezenta.notificareVerificare(applicationContext)
        // The location service type is passed only from API 29 (Q) upward.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(4101, notificare, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else {
            ForegroundInfo(4101, notificare)
        }
    }
}
