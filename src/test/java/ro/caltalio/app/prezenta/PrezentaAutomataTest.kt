/*
 * Runs automatic attendance the way Android would. Setup moves session 3 to start at start, turns
 * the feature on, lets the scheduler's one-off and periodic sync work run, and waits for the alarm
 * the sync sets. Each test then reads that alarm, or fires it through suna. suna hands the alarm's
 * saved intent to PrezentaAlarmReceiver and feeds positions to the location worker. Outcomes are
 * read from the server's attendance list, the notifications and the alarm manager.
 */
package ro.caltalio.app.prezenta

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.location.Location
import android.os.Looper
import android.location.LocationManager
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import ro.caltalio.app.CuServer

/**
 * Automatic attendance as Android runs it: the scheduler's work, the alarm it sets, the receiver and
 * the location worker, against the stand-in. Session 3 is moved to start soon (see [start]); the
 * server's check target is ten minutes after the start.
 */
@RunWith(RobolectricTestRunner::class)
class PrezentaAutomataTest : CuServer() {

    private val alarme get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val locatii get() = shadowOf(app.getSystemService(LocationManager::class.java))
    private val work get() = WorkManager.getInstance(app)
    /** Two minutes from now; late in the evening, just after midnight, so that the whole window fits in one day. */
    private val start = LocalDateTime.now().plusMinutes(2).let { if (it.toLocalTime().isAfter(LocalTime.of(22, 30))) it.toLocalDate().plusDays(1).atTime(0, 5) else it }

    @Before
    fun pornesteTotul() {
        // Test WorkManager with a synchronous executor, so work runs on the calling thread once
        // the test driver marks its constraints met.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val ora = DateTimeFormatter.ofPattern("HH:mm")
        server.stare.sesiuni.first { it.id == 3 }.apply {
            // zi is the day offset from today. For example, at 22:40 the start would be 22:42,
            // after 22:30, so it becomes 00:05 tomorrow: zi is 1 and the end is 01:05. At 14:00
            // the start is 14:02 and zi is 0.
            zi = ChronoUnit.DAYS.between(LocalDate.now(), start.toLocalDate()).toInt(); oraInceput = start.format(ora); oraSfarsit = start.plusHours(1).format(ora)
        }
        intraCa(CURSANT)
        ruleaza { container.prezentaSetari.seteazaActiva(true) }
        container.prezentaScheduler.porneste()
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        // Marks every constraint met for both unique works, so they run now instead of waiting.
        listOf("sincronizare-prezenta", "sincronizare-prezenta-periodica").forEach { nume ->
            work.getWorkInfosForUniqueWork(nume).get().forEach { driver.setAllConstraintsMet(it.id) }
        }
        // Both the one-off sync and the periodic one's first period run; each sets the alarm again.
        asteapta {
            // Done once the one-off sync has finished and the periodic work's next run is more
            // than an hour away, meaning its first period has already run.
            work.getWorkInfosForUniqueWork("sincronizare-prezenta").get().all { it.state.isFinished } &&
                work.getWorkInfosForUniqueWork("sincronizare-prezenta-periodica").get()
                    .all { it.nextScheduleTimeMillis > System.currentTimeMillis() + 3_600_000 }
        }
        asteapta { alarme.scheduledAlarms.isNotEmpty() }
    }

    /**
     * single() fails the test if the sync left no alarm or more than one.
     */
    private fun alarma(): ShadowAlarmManager.ScheduledAlarm = alarme.scheduledAlarms.single()

    /** The alarm goes off: its broadcast reaches the receiver, which starts the location worker. */
    private fun suna(lat: Double, lng: Double) {
        locatii.setLocationEnabled(true)
        locatii.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The alarm's intent is saved and the alarm cancelled before the receiver runs, so any
        // alarm seen afterwards was set anew by the worker.
        val intent = shadowOf(alarma().operation).savedIntent
        app.getSystemService(AlarmManager::class.java)!!.cancel(alarma().operation!!)
        PrezentaAlarmReceiver().onReceive(app, intent)
        // The worker asks for the current position; the phone's fix arrives after the request.
        repeat(10) {
            locatii.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat; longitude = lng; accuracy = 10f; time = System.currentTimeMillis()
            })
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun theSyncSetsOneAlarmAtTheServersTarget() {
        // Expected trigger: the start cut to the minute plus ten, e.g. a start of 14:02:37 gives
        // 14:12:00 in the local zone.
        val tinta = start.withSecond(0).withNano(0).plusMinutes(10).atZone(ZoneId.systemDefault()).toInstant()
        assertEquals(tinta.toEpochMilli(), alarma().triggerAtMs)
        // Only session 3 is scheduled for the student.
        assertEquals(setOf(3), ruleaza { container.prezentaSetari.sesiuniProgramate() })
    }

    @Test
    fun atTheGymTheAttendanceIsRecordedAndNotified() {
        suna(45.6427, 25.5887)
        asteapta { 3 in server.stare.sesiuni.first { it.id == 3 }.prezenti }
        asteapta { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty() }
        // Once attendance is recorded, no retry alarm is left.
        assertTrue(alarme.scheduledAlarms.isEmpty())
    }

    @Test
    fun awayFromTheGymItTriesAgainEightMinutesLater() {
        val inainte = System.currentTimeMillis()
        suna(44.43, 26.10)
        asteapta { alarme.scheduledAlarms.isNotEmpty() }
        // Measured from before suna, so the gap is eight minutes plus up to five seconds of the
        // test's own running time.
        val peste = alarma().triggerAtMs - inainte
        assertTrue("$peste", peste in 8 * 60_000L..8 * 60_000L + 5_000)
        assertTrue(server.stare.sesiuni.first { it.id == 3 }.prezenti.isEmpty())
    }

    @Test
    fun signingOutCancelsTheAlarmsAndTheWork() {
        // Logout alone must cancel the alarm and the periodic work; the test touches neither
        // directly.
        ruleaza { container.authRepository.logout() }
        assertTrue(alarme.scheduledAlarms.isEmpty())
        val periodica = work.getWorkInfosForUniqueWork("sincronizare-prezenta-periodica").get()
        assertTrue(periodica.all { it.state == WorkInfo.State.CANCELLED })
    }
}
