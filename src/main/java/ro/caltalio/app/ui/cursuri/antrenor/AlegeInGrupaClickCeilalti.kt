/*
 * Keeps one candidate with onAlege, and each invoke reports that candidate's id. Callers use it as
 * a remembered row onClick.
 */
package ro.caltalio.app.ui.cursuri.antrenor

import ro.caltalio.app.data.remote.dto.ChipPersoanaDto

/**
 * Row click handler that passes only the candidate's id to onAlege.
 */
internal class AlegeInGrupaClickCeilalti(private val onAlege: (Int) -> Unit, private val candidat: ChipPersoanaDto) : Function0<Unit> {
  override fun invoke(): Unit = onAlege(this.candidat.id)
}
