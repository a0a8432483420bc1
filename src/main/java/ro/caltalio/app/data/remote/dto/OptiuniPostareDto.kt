/*
 * Posting options decoded with kotlinx.serialization; any field missing from the JSON defaults to
 * false or an empty list.
 */
package ro.caltalio.app.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class OptiuniPostareDto(
    val club: Boolean = false,
    val instructor: Boolean = false,
    val cursuri: List<CursAnuntDto> = emptyList(),
) {
    /**
     * Any one of the three is enough, so one course with both flags false still allows posting.
     */
    val poatePosta: Boolean get() = club || instructor || cursuri.isNotEmpty()
}
