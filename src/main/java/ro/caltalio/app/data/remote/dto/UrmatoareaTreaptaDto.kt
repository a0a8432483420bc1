package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Urmatoarea treapta — treapta urmatoare sportivului cu info progres

@Serializable
data class UrmatoareaTreaptaDto(
    val nume: String,
    val gata: Boolean = false,
    @SerialName("are_cerinte") val areCerinte: Boolean = false,
    val procent: Int = 0,
    @SerialName("lipsa_antrenamente") val lipsaAntrenamente: Int = 0,
    @SerialName("lipsa_luni") val lipsaLuni: Int = 0,
    @SerialName("antrenamente_minime") val antrenamenteMinime: Int? = null,
    @SerialName("luni_minime") val luniMinime: Int? = null,
    val luni: Int? = null,
    val cerinte: String? = null
)
