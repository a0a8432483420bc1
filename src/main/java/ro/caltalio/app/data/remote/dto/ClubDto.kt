package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Un club. Campurile opționale au default-uri. `curent` = clubul pe care userul e acceptat; `cerere` = status-ul cererii
 * pentru acest club (null dacă nu există).
 */
@Serializable
data class ClubDto(
    val id: Int,
    val nume: String,
    val slug: String,
    val oras: String? = null,
    val descriere: String? = null,
    /** Status-ul clubului; implicit "activ". */
    val status: String = "activ",
    /** Rolul userului în acest club. */
    val rol: String? = null,
    /** true dacă acesta e clubul pe care userul e acceptat acum. */
    val curent: Boolean = false,
    /** Stilurile/subdiviziunile sportive ale clubului. */
    val stiluri: List<String> = emptyList(),
    /** Status-ul cererii pentru acest club: null | in_asteptare | respins. */
    val cerere: String? = null,
    /** Motivul clubului, când cererea e respinsă. */
    @SerialName("motiv_refuz") val motivRefuz: String? = null,
    val mutare: Boolean = false,
) {
    /**
     * Exact, case-sensitive match on the raw string, so a null cerere (no request) or any unknown
     * value makes this false.
     */
    val cerereInAsteptare: Boolean get() = cerere == "in_asteptare"
    /**
     * True only for "respins". It is never true together with cerereInAsteptare, and motivRefuz
     * can still be null here.
     */
    val cerereRefuzata: Boolean get() = cerere == "respins"
}
