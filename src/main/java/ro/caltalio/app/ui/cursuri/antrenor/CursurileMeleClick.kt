/*
 * Wraps an id-taking open callback as a no-argument click handler for one course.
 */
package ro.caltalio.app.ui.cursuri.antrenor

import ro.caltalio.app.data.remote.dto.CursAntrenorDto

internal class CursurileMeleClick(private val onDeschide: (Int) -> Unit, private val curs: CursAntrenorDto) : Function0<Unit> {
  override fun invoke(): Unit = onDeschide(this.curs.id)
}
