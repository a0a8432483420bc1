package ro.caltalio.app.ui.discutie

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import ro.caltalio.app.data.remote.dto.StareDiscutieDto
import ro.caltalio.app.data.remote.dto.TemaDto

/**
 * Draws one theme card, with voting and deciding gated by stare and a remembered callback for each
 * action.
 */
class TemeItemContent(
    private val items: List<TemaDto>,
    private val stare: StareDiscutieDto?,
    private val uiState: DiscutieUiState,
    private val onVoteaza: (Int) -> Unit,
    private val onDecide: (Int, String) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty: Int = changed
        if (changed and 6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if (changed and 48 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Same skip rule as the message rows: the card is redrawn unless the bits under mask 147
        // read exactly 146.
        if (composer.shouldExecute(dirty and 147 != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }
            val tema = items[index]
            composer.startReplaceGroup(-998748295)
            sourceInformation(composer, "CN(tema)*309@12303L22,310@12358L41,304@12037L381:DiscutieScreen.kt#c4cmsu")
            // A null stare allows neither voting nor deciding.
            val poateVota = stare != null && stare.poateVota
            val poateDecide = stare != null && stare.poateDecide
            // esteInProcesare is true while this theme's id is in uiState.temeInProcesare.
            val esteInProcesare = uiState.temeInProcesare.contains(tema.id)
            sourceInformationMarkerStart(composer, 1076169123, "CC(remember):DiscutieScreen.kt#9igjgp")
            // The change checks must run before rememberedValue() to keep the slot order
            val votSchimbat = composer.changed(onVoteaza) or composer.changedInstance(tema)
            val onVoteazaTema = run {
                val remembered = composer.rememberedValue()
                // The vote callback is rebuilt only on first composition, when onVoteaza changes,
                // or when tema is a different instance.
                if (votSchimbat || remembered === Composer.Companion.Empty) {
                    val action = TemaVoteAction(onVoteaza, tema)
                    composer.updateRememberedValue(action)
                    action
                } else {
                    remembered
                }
            } as () -> Unit
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(composer, 1076170902, "CC(remember):DiscutieScreen.kt#9igjgp")
            // The decide callback has its own remembered slot and checks, so a change to onDecide
            // never rebuilds the vote callback.
            val decizieSchimbata = composer.changed(onDecide) or composer.changedInstance(tema)
            val onDecideTema = run {
                val remembered = composer.rememberedValue()
                if (decizieSchimbata || remembered === Composer.Companion.Empty) {
                    val action = TemaDecideAction(onDecide, tema)
                    composer.updateRememberedValue(action)
                    action
                } else {
                    remembered
                }
            } as (String) -> Unit
            sourceInformationMarkerEnd(composer)
            // Both callbacks reach TemaCard as stable references unless their inputs changed.
            TemaCard(tema, poateVota, poateDecide, esteInProcesare, onVoteazaTema, onDecideTema, composer, TemaDto.`$stable`)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
