/*
 * Holds one session's alarm: its id, when to fire, and the pana end instant.
 */
package ro.caltalio.app.prezenta

import java.time.Instant

data class Programare(
    val sesiuneId: Int,
    val moment: Instant,
    val pana: Instant,
)
