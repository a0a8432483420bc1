package ro.caltalio.app.ui.discutie

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

private val formatAzi = DateTimeFormatter.ofPattern("HH:mm")
private val formatAltaZi = DateTimeFormatter.ofPattern("dd.MM HH:mm")

/**
 * Formateaza marca de timp a unui mesaj in fusul dat (implicit al dispozitivului).
 * Mesajele din alta zi primesc si data. `""` la un `creatLa` ilizibil.
 * Fusul si „acum" se pot transmite ca parametri.
 */
fun oraMesaj(
    creatLa: String,
    zona: ZoneId = ZoneId.systemDefault(),
    acum: ZonedDateTime = ZonedDateTime.now(zona),
): String {
    // Instant.parse accepts only ISO-8601 instants with an offset or Z. Any other text returns ""
    // instead of throwing.
    val timp = runCatching { Instant.parse(creatLa).atZone(zona) }.getOrNull() ?: return ""
    // Both dates are taken in zona, so "today" follows the viewer's zone, not UTC.
    val format = if (timp.toLocalDate() == acum.toLocalDate()) formatAzi else formatAltaZi
    return timp.format(format)
}
