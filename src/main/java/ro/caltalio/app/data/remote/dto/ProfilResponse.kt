package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Profilul meu și ce pot face. */
@Serializable
data class ProfilResponse(
    val utilizator: UtilizatorDto,
    @SerialName("are_cotizatie") val areCotizatie: Boolean = false,
    @SerialName("poate_antrena") val poateAntrena: Boolean = false,
)
