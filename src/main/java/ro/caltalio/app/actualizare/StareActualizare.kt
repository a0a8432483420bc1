/*
 * Holds the in-app update as one state at a time. Every state after Nimic carries the announced
 * VersiuneAplicatieDto, and Eroare adds the message to show. EroareActualizare is a plain
 * exception that carries such a message.
 */
package ro.caltalio.app.actualizare

import ro.caltalio.app.data.remote.dto.VersiuneAplicatieDto

/** Etapele actualizării din aplicație, citite de dialog. */
sealed class StareActualizare {
    data object Nimic : StareActualizare()
    data class Disponibila(val versiune: VersiuneAplicatieDto) : StareActualizare()
    data class NecesitaPermisiune(val versiune: VersiuneAplicatieDto) : StareActualizare()
    /** [procent] e fracția descărcată, 0..1, sau null când mărimea nu se știe. */
    data class SeDescarca(val versiune: VersiuneAplicatieDto, val procent: Float?) : StareActualizare()
    data class SeInstaleaza(val versiune: VersiuneAplicatieDto) : StareActualizare()
    data class Eroare(val versiune: VersiuneAplicatieDto, val mesaj: String) : StareActualizare()
}

/** O eroare a actualizării, cu mesajul de afișat. */
class EroareActualizare(message: String) : Exception(message)
