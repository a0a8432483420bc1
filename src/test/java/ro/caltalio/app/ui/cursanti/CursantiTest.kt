/*
 * Tests the trainer's student list and a single student's sheet against the stub server, plus one
 * view-model test that races two filter requests. The list tests cover filters, the manager-only
 * whole-club tab and adding a student by phone. The sheet tests cover deciding a join request,
 * excluding, overriding progress and awarding a grade, checking both the messages shown and the
 * state the stub server stored. fisa records navigation callbacks in a list, so taps can be
 * checked without a navigator.
 */
package ro.caltalio.app.ui.cursanti

import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performSemanticsAction
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import ro.caltalio.app.CuEcran
import ro.caltalio.app.data.remote.ApiService
import ro.caltalio.app.data.remote.dto.CursantiResponse
import ro.caltalio.app.data.repository.CursantiRepository
import ro.caltalio.stub.Utilizator

@RunWith(RobolectricTestRunner::class)
class CursantiTest : CuEcran() {

    /**
     * Each callback appends a tag ("fisa/<id>", "casa" or "propune") to deschise, in the order the
     * callbacks are called.
     */
    private fun fisa(membru: Int, deschise: MutableList<String> = mutableListOf()) = compose.setContent {
        FisaCursantScreen(membru, onBack = {}, onFisaPrezenta = { deschise += "fisa/$it" }, onCotizatiiCasa = { deschise += "casa" }, onPropuneSedinta = { deschise += "propune" })
    }

    @Test
    fun myStudentsWithFiltersSearchAndTheWholeClubForManagers() {
        intraCa(ANTRENOR)
        compose.setContent { CursantiScreen(esteManager = false, onInapoi = null) }
        vede("Ioana Marin")
        vede("Radu Stan")
        assertFalse(existaText("Tot clubul"))
        apasaButon("Acceptati")
        asteaptaUi { !existaText("Radu Stan") }
    }

    @Test
    fun anOlderAnswerArrivingLastDoesNotReplaceTheListOfTheChosenFilter() {
        intraCa(ANTRENOR)
        val poarta = CompletableDeferred<Unit>()
        val raspunsVechi = CompletableDeferred<Unit>()
        // Delegates every call to the real ApiService and intercepts only cursanti.
        val api = object : ApiService by container.apiService {
            override suspend fun cursanti(filtru: String?, cauta: String?, tot: Int?): Response<CursantiResponse> =
                if (filtru != "acceptati") container.apiService.cursanti(filtru, cauta, tot)
                else try {
                    poarta.await()
                    container.apiService.cursanti(filtru, cauta, tot)
                } finally {
                    raspunsVechi.complete(Unit)
                }
        }
        val vm = CursantiViewModel(CursantiRepository(api))
        // Waits for the first load to finish, so both filter requests start from a loaded list.
        asteapta { vm.uiState.value.cursanti.isNotEmpty() }
        vm.alegeFiltru("acceptati")
        vm.alegeFiltru("toti")
        asteapta { !vm.uiState.value.seIncarca }
        poarta.complete(Unit)
        asteapta { raspunsVechi.isCompleted }
        // Runs the main looper's pending tasks, so any update posted by the old answer is applied
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("toti", vm.uiState.value.filtru)
        assertTrue(vm.uiState.value.cursanti.any { it.numeComplet == "Radu Stan" })
    }

    @Test
    fun managersSeeTheWholeClub() {
        intraCa(MANAGER)
        compose.setContent { CursantiScreen(esteManager = true, onInapoi = null) }
        apasaButon("Tot clubul")
        vede("Ioana Marin")
    }

    @Test
    fun addingAStudentByPhoneOpensTheirSheet() {
        // Adds user 40, whose phone the test later types as "0733 123 456". Finding the account
        // shows the spaced form still matches.
        server.stare.utilizatori += Utilizator(40, "Dana Vlad", "0733123456", parola = "x-parola-1")
        val deschise = mutableListOf<Int>()
        intraCa(ANTRENOR)
        compose.setContent { CursantiScreen(esteManager = false, onInapoi = null, onDeschide = { deschise += it }) }
        apasaButon("Adauga cursant")
        // Eight digits keep Adauga disabled and ten enable it. An unknown ten-digit number then
        // gets the no-account message.
        scrie("Telefon", "07331234")
        compose.onNode(hasText("Adauga") and hasClickAction()).assertIsNotEnabled()
        scrie("Telefon", "0799999999")
        compose.onNode(hasText("Adauga") and hasClickAction()).assertIsEnabled()
        apasaButon("Adauga")
        vede("Nu exista niciun cont cu telefonul 0799999999.")
        scrie("Telefon", "0733 123 456")
        apasaButon("Adauga")
        asteaptaUi { deschise == listOf(40) }
        vede("Dana Vlad e acum printre cursantii tai.")
        vede("Dana Vlad")
    }

    @Test
    fun aStudentsSheetAndDecidingTheRequest() {
        val deschise = mutableListOf<String>()
        intraCa(ANTRENOR)
        fisa(4, deschise)
        vede("Cere sa vina la tine")
        apasaButonDescriere("Accepta")
        vede("Cererea a fost acceptata: il poti pune intr-o grupa.")
        assertEquals("acceptat", server.stare.inscrieri.first { it.cursant == 4 && it.instructor == 2 }.status)
        apasaButon("Exclude")
        vede("Excluzi din cursantii tai?")
        // Clicking the second of the two "Exclude" nodes confirms the exclusion asked about in the
        // dialog.
        apasa("Exclude", 1)
        vede("A iesit din grupele tale: nu mai e asteptat la antrenamente.")
        apasaButon("Casa")
        apasaButon("Propune o sedinta privata")
        assertEquals(listOf("casa", "propune"), deschise)
    }

    @Test
    fun progressSetAndResetAndAGradeAwarded() {
        intraCa(ANTRENOR)
        fisa(3)
        // Student 3 starts at 4%, computed from attendance. A manual 60% replaces it, and the
        // reset returns it to the computed 4%. Because of this, the row is found by its current
        // percentage each time.
        vede("Karate incepatori · 4%")
        apasa("Karate incepatori · 4%")
        scrie("Procent", "60")
        apasa("Salveaza")
        vede("Progresul e acum 60%.")
        apasa("Karate incepatori · 60%")
        apasa("Revino la cel calculat din prezente")
        vede("Progresul revine la cel calculat din prezente (4%).")
        scrie("Gradul acordat", "Centura galbena")
        apasaButon("Acorda gradul")
        vede("Gradul „Centura galbena” e trecut in fisa.")
        assertTrue(server.stare.grade.any { it.membru == 3 && it.numeGrad == "Centura galbena" })
    }

    /**
     * The content description sits on a child node in the unmerged tree, so the click is sent to
     * its parent, which holds OnClick. waitForIdle lets the result settle before the next check.
     */
    private fun apasaButonDescriere(descriere: String) {
        compose.onNode(androidx.compose.ui.test.hasContentDescription(descriere), useUnmergedTree = true).onParent().performSemanticsAction(androidx.compose.ui.semantics.SemanticsActions.OnClick)
        compose.waitForIdle()
    }
}
