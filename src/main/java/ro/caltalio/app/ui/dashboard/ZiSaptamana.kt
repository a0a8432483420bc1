package ro.caltalio.app.ui.dashboard

import java.time.LocalDate
import ro.caltalio.app.data.remote.dto.ProgramareDto

/** O zi a saptamanii cu programarile ei — lista poate fi goala. */
internal data class ZiSaptamana(val data: LocalDate, val programari: List<ProgramareDto>)
