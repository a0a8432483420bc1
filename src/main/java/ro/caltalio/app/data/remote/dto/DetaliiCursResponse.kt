package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Detaliile unui curs: sesiunile viitoare și trecute, participanții și
 * capabilitățile antrenorului pe acest curs.
 */
@Serializable
data class DetaliiCursResponse(
    val curs: CursAntrenorDto,
    val viitoare: List<SesiuneCursDto> = emptyList(),
    val trecute: List<SesiuneCursDto> = emptyList(),
    val participanti: List<ParticipantCursDto> = emptyList(),
    @SerialName("poate_seta_progres") val poateSetaProgres: Boolean = false,
    @SerialName("poate_genera") val poateGenera: Boolean = false,
    @SerialName("motiv_blocare") val motivBlocare: String? = null,
    val create: Int? = null,
    val grupa: GrupaCursDto = GrupaCursDto(),
) {
    /** Generarea e posibilă doar dacă e permisă și nu există un motiv de blocare. */
    val poateGeneraAcum: Boolean get() = poateGenera && motivBlocare == null
}
