package ro.caltalio.app.ui.discutie

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import ro.caltalio.app.data.remote.dto.MesajDto

/**
 * Draws one message row and hands MesajBula a delete callback that is kept across recompositions.
 */
class ChatTabItemContent(
    private val items: List<MesajDto>,
    private val deSters: MutableState<MesajDto?>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty: Int = changed
        // Scope is compared here only when the caller's bits 6 carry no answer: 4 marks it
        // changed, 2 unchanged.
        if (changed and 6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        // Same rule for index under bits 48: 32 marks it changed, 16 unchanged.
        if (changed and 48 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // The row is redrawn unless the bits under mask 147 read exactly 146; otherwise
        // skipToGroupEnd keeps its earlier output.
        if (composer.shouldExecute(dirty and 147 != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }
            // index must lie within items, or this throws.
            val mesaj = items[index]
            composer.startReplaceGroup(2050030751)
            sourceInformation(composer, "CN(mesaj)*562@22430L19,562@22400L50:DiscutieScreen.kt#c4cmsu")
            sourceInformationMarkerStart(composer, -72416379, "CC(remember):DiscutieScreen.kt#9igjgp")
            // The change check must run before rememberedValue() to keep the slot order
            val mesajSchimbat = composer.changedInstance(mesaj)
            val onSterge = run {
                val remembered = composer.rememberedValue()
                // A new action is built only on first composition or when mesaj is a different
                // instance, so MesajBula otherwise receives the same onSterge.
                if (mesajSchimbat || remembered === Composer.Companion.Empty) {
                    val action = ChatTabDeleteMessage(mesaj, deSters)
                    composer.updateRememberedValue(action)
                    action
                } else {
                    remembered
                }
            } as () -> Unit
            sourceInformationMarkerEnd(composer)
            MesajBula(mesaj, onSterge, composer, MesajDto.`$stable`)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
