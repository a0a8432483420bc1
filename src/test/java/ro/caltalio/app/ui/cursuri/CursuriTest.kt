package ro.caltalio.app.ui.cursuri

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ro.caltalio.app.CuEcran
import ro.caltalio.app.ui.cursuri.antrenor.CursDetaliiScreen
import ro.caltalio.app.ui.cursuri.antrenor.CursurileMeleScreen

@RunWith(RobolectricTestRunner::class)
class CursuriTest : CuEcran() {

    private fun program() = compose.setContent { CursuriScreen(onDeschideDiscutia = {}, onVeziInstructori = {}) }

    @Test
    fun theProgrammeByDayFilteredByStyle() {
        intraCa(CURSANT)
        program()
        vede("Urmatoarele 14 zile")
        vede("Karate incepatori")
        vede("Judo avansati")
        apasaButon("Karate")
        asteaptaUi { !existaText("Judo avansati") }
    }

    @Test
    fun withoutATrainerTheEnrolmentStepShows() {
        server.stare.inscrieri.removeAll { it.cursant == 3 }
        intraCa(CURSANT)
        program()
        vede("Alege antrenorul")
    }

    @Test
    fun aFullSessionOffersTheWaitingList() {
        intraCa(CURSANT)
        server.stare.sesiune(5)!!.rezervari.remove(3)
        server.stare.sesiune(5)!!.rezervari.add(1)
        program()
        apasaButon("Lista de asteptare")
        asteaptaUi { 3 in server.stare.sesiune(5)!!.listaAsteptare }
    }

    @Test
    fun trainersGroupsOpenTheirDetails() {
        val deschise = mutableListOf<Int>()
        intraCa(ANTRENOR)
        compose.setContent { CursurileMeleScreen(onInapoi = {}, onDeschide = { deschise += it }) }
        vede("Karate incepatori")
        apasa("Karate incepatori")
        assertEquals(listOf(1), deschise)
    }

    @Test
    fun groupDetailsGenerateSessionsAcceptARequestAndOpenSheets() {
        val fise = mutableListOf<String>()
        intraCa(ANTRENOR)
        compose.setContent { CursDetaliiScreen(cursId = 1, onBack = {}, onFisaPrezenta = { fise += "sesiune/$it" }, onFisaCursant = { fise += "cursant/$it" }) }
        vede("Radu Stan")
        apasaButon("Primeste")
        asteaptaUi { 4 in server.stare.curs(1)!!.grupa }
        val inainte = server.stare.sesiuni.size
        apasaButon("Genereaza antrenamentele")
        apasa("4 saptamani")
        apasaButon("Generează")
        vede("Am adaugat", substring = true)
        assertTrue(server.stare.sesiuni.size > inainte)
        apasa("Ioana Marin", 0)
        assertTrue(fise.contains("cursant/3"))
    }
}
