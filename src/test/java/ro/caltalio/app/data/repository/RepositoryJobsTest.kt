/*
 * Each test logs in as one role and runs one repository job through the real container, Retrofit
 * and JSON against the test server. It then reads the result back with a second call, proving that
 * the server kept the change. Error cases cast the result to ApiResult.Error and check the
 * server's code.
 */
package ro.caltalio.app.data.repository

import java.time.LocalDate
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ro.caltalio.app.CuServer
import ro.caltalio.app.data.remote.ApiResult
import ro.caltalio.app.data.remote.dto.AnuntRequest
import ro.caltalio.app.data.remote.dto.PlataRequest
import ro.caltalio.app.data.remote.dto.ProgramareSedintaRequest

/** Each repository's job through the real container, Retrofit and JSON, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class RepositoryJobsTest : CuServer() {

    @Test
    fun studentBooksASessionAndTheNextListingShowsIt() = ruleaza {
        intraCa(CURSANT)
        val repo = container.cursuriRepository
        // Picks a session the student hasn't booked and that isn't full, so the booking can
        // succeed; its id then finds the same session in each later listing.
        val libera = repo.cursuri().date().sesiuni.first { it.rezervareProprie == null && !it.estePlina }
        assertEquals("confirmata", repo.rezerva(libera.id).date().rezervare.status)
        assertEquals("confirmata", repo.cursuri().date().sesiuni.first { it.id == libera.id }.rezervareProprie?.status)
        repo.anuleaza(libera.id).date()
        // After cancelling, the listing shows no booking of the student's own for that session.
        assertEquals(null, repo.cursuri().date().sesiuni.first { it.id == libera.id }.rezervareProprie)
    }

    @Test
    fun trainerSavesAnAttendanceSheetThatTheNextReadReturns() = ruleaza {
        intraCa(ANTRENOR)
        val repo = container.prezentaRepository
        // Saves session 2's sheet with users 4 and 3 present; reading it back must count two and
        // mark every listed participant present.
        repo.salveazaFisa(2, setOf(4, 3)).date()
        val fisa = repo.fisa(2).date()
        assertEquals(2, fisa.prezenti)
        assertTrue(fisa.participanti.all { it.prezent })
    }

    @Test
    fun trainerRecordsAPaymentAndTheCashBoxCountsIt() = ruleaza {
        intraCa(ANTRENOR)
        val repo = container.cotizatiiRepository
        val inainte = repo.situatiaCursantului(4).date().situatie
        // Uses the month the server reports as current, so the test does not depend on today's
        // date.
        val luna = inainte.lunaCurenta!!.luna
        repo.incaseaza(PlataRequest(membruId = 4, suma = "150", luna = luna)).date()
        // Filters the cash box to all months and one student's name; single() fails if the filter
        // matches no student or several.
        val dupa = repo.casa("toate", "Radu").date().cursanti.single()
        assertTrue(dupa.luni.first { it.luna == luna }.achitata)
    }

    @Test
    fun studentAsksForAPrivateSessionAndTrainerSchedulesIt() = ruleaza {
        intraCa(CURSANT)
        // The student's request is made first; logging in again as the trainer replaces the token,
        // so the same repository then acts for the trainer.
        val cerere = container.sedintePrivateRepository.cere(2, 1, "Kata", listOf(1), "17:00", "18:00").date().sedinta
        intraCa(ANTRENOR)
        val repo = container.sedintePrivateRepository
        assertTrue(repo.primite().date().sedinte.any { it.id == cerere.id })
        // Four days ahead keeps the proposal in the future whatever the time of day; verifica must
        // accept it before programeaza schedules it.
        val zi = LocalDate.now().plusDays(4).toString()
        val prop = ProgramareSedintaRequest(1, zi, "08:00", "09:00", 1, "Kata", null)
        assertTrue(repo.verifica(cerere.id, prop).date().poate)
        assertEquals("acceptata", repo.programeaza(cerere.id, prop).date().sedinta.status)
    }

    @Test
    fun discussionMessageAppearsAfterTheSync() = ruleaza {
        intraCa(CURSANT)
        val repo = container.discutiiRepository
        val inceput = repo.incarca(2).date()
        repo.trimiteMesaj(2, "Salut!").date()
        // Syncing from the last id seen before sending returns only the new message.
        val nou = repo.sincronizeaza(2, inceput.ultimId).date()
        assertEquals(listOf("Salut!"), nou.mesaje.map { it.text })
        // After the vote, topic 2 must be marked as voted by the user.
        val vot = repo.voteaza(2).date()
        assertTrue(vot.teme.first { it.id == 2 }.votataDeMine)
    }

    @Test
    fun postedAnnouncementComesFirstAndEventSignUpShowsOnTheNextLoad() = ruleaza {
        intraCa(MANAGER)
        // A pinned announcement must be listed first.
        container.anunturiRepository.creeaza(AnuntRequest("club", "Sedinta", "Joi la 19.", fixat = true)).date()
        assertEquals("Sedinta", container.anunturiRepository.anunturi().date().anunturi.first().titlu)
        container.evenimenteRepository.inscrie(1).date()
        assertNotNull(container.evenimenteRepository.evenimente().date().viitoare.first { it.id == 1 }.inscriereProprie)
    }

    @Test
    fun studentMovesToAnOpenClubAndRequestsATrainer() = ruleaza {
        intraCa(CURSANT)
        // After moving to club 2, the request to instructor 5 is left pending.
        container.cluburiRepository.muta(2).date()
        assertEquals(2, container.cluburiRepository.cluburi().date().curentId)
        assertEquals("in_asteptare", container.instructoriRepository.cereInscriere(5).date().instructor.statusInscriere)
    }

    @Test
    fun profilePhotoGoesUpAsMultipart() = ruleaza {
        intraCa(CURSANT)
        // A 64-byte image is accepted; 3 bytes with no type come back as validation_error.
        val r = container.profilRepository.incarcaPoza(ByteArray(64) { it.toByte() }, "image/png").date()
        assertTrue(r.utilizator.pozaIncarcata)
        val scurt = container.profilRepository.incarcaPoza(ByteArray(3), null) as ApiResult.Error
        assertEquals("validation_error", scurt.code)
    }

    @Test
    fun adminPageOpensWithTheAddressTheServerGives() = ruleaza {
        intraCa(MANAGER)
        val meniu = container.administrareRepository.meniu().date()
        val cale = meniu.grupuri.first().elemente.first().cale
        val url = container.administrareRepository.adresaDeIntrare(cale).date().url
        // The page is fetched with a plain OkHttpClient that carries no app token, so the returned
        // address alone must open it.
        val pagina = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        assertTrue(pagina.contains("<h1>Membri</h1>"))
    }

    @Test
    fun aNewerAppVersionIsAnnouncedOnlyWhenItIsNewer() = ruleaza {
        // The test server offers 0.15.0, and a non-null result means it counted as newer than the
        // installed app.
        assertEquals("0.15.0", container.actualizareRepository.versiuneNoua()?.versionName)
    }
}
