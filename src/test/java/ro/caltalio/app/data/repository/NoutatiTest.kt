/*
 * Checks the badge counts held in container.noutati, which repositories update as a side effect of
 * their calls. The dashboard sets the role flags and unread counts, and loading or marking a list
 * as read lowers its count. Logout resets everything to an empty InsigneNoutati. Each test
 * prepares server data before logging in, because the badges come from the dashboard load that
 * follows.
 */
package ro.caltalio.app.data.repository

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ro.caltalio.app.CuServer
import ro.caltalio.app.data.local.InsigneNoutati

@RunWith(RobolectricTestRunner::class)
class NoutatiTest : CuServer() {

    /**
     * Read again on each access, since the value changes after every repository call.
     */
    private val insigne get() = container.noutati.insigne.value

    @Test
    fun studentBadgesComeFromTheDashboardAndDropWhenRead() = ruleaza {
        intraCa(CURSANT)
        container.dashboardRepository.dashboard().date()
        assertTrue(insigne.rolCunoscut)
        assertFalse(insigne.estePersonal)
        assertEquals(2, insigne.anunturi)
        assertFalse(insigne.faraClub || insigne.faraAntrenor)

        // Loading the notifications updates their badge by itself, before any mark-as-read call.
        container.notificariRepository.notificari().date()
        assertEquals(1, insigne.notificari)
        container.notificariRepository.marcheazaCitite().date()
        assertEquals(0, insigne.notificari)
        container.anunturiRepository.marcheazaCitite().date()
        assertEquals(0, insigne.anunturi)

        container.authRepository.logout()
        // After logout every badge equals the default-constructed value.
        assertEquals(InsigneNoutati(), insigne)
    }

    @Test
    fun managerBadgesCountClubEntryRequestsAndDecidingOneUpdatesThem() = ruleaza {
        server.stare.cereriClub.clear()
        // A single pending entry request, from user 4 to club 1, so the manager's badge must show
        // exactly one.
        server.stare.cereriClub += ro.caltalio.stub.CerereClub(4, 1, "in_asteptare")
        intraCa(MANAGER)
        val d = container.dashboardRepository.dashboard().date()
        assertTrue(insigne.estePersonal && insigne.esteManager)
        assertEquals(1, insigne.cereriIntrare)
        val cerere = d.personal!!.cereri.lista.first { it.tip == "intrare" }
        // Accepting lowers the badge without another dashboard load, and the server moves user 4
        // into club 1.
        container.dashboardRepository.decideIntrare(cerere.id, accepta = true).date()
        assertEquals(0, insigne.cereriIntrare)
        assertEquals(1, server.stare.utilizator(4).club)
    }

    @Test
    fun aStudentWithoutATrainerIsFlaggedForEnrolment() = ruleaza {
        // Removing the student's enrolments leaves no trainer, which sets faraAntrenor while the
        // club stays.
        server.stare.inscrieri.removeAll { it.cursant == 3 }
        intraCa(CURSANT)
        container.dashboardRepository.dashboard().date()
        assertTrue(insigne.faraAntrenor)
        assertFalse(insigne.faraClub)
    }
}
