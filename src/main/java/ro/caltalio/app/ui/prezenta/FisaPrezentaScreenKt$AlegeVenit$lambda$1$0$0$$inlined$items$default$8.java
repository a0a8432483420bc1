package ro.caltalio.app.ui.prezenta;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import ro.caltalio.app.data.remote.dto.ChipPersoanaDto;

public final class FisaPrezentaScreenKt$AlegeVenit$lambda$1$0$0$$inlined$items$default$8 implements Function4 {
    final List $items;
    final Function1 $onAlege;

    public FisaPrezentaScreenKt$AlegeVenit$lambda$1$0$0$$inlined$items$default$8(List $items, Function1 $onAlege) {
        this.$items = $items;
        this.$onAlege = $onAlege;
    }

    @Override
    public Object invoke(Object lazyItemScope, Object num, Object composer, Object num2) {
        invoke((LazyItemScope) lazyItemScope, ((Number) num).intValue(), (Composer) composer, ((Number) num2).intValue());
        return Unit.INSTANCE;
    }

    // Randează rândul persoanei de la poziția dată; clicul e memorat per persoană.
    public final void invoke(LazyItemScope items, int index, Composer $composer, int $changed) {
        ComposerKt.sourceInformation($composer, "CN(it)178@8834L22:LazyDsl.kt#428nma");
        // Bits 6 track items: 0 means unknown, so ask the composer; 4 means changed, 2 same.
        if (($changed & 6) == 0) {
            $changed |= $composer.changed(items) ? 4 : 2;
        }
        // Bits 48 track index the same way: 32 means changed, 16 same.
        if (($changed & 48) == 0) {
            $changed |= $composer.changed(index) ? 32 : 16;
        }
        // Body runs unless the masked bits equal 146, meaning inputs reported unchanged; bit 1 can
        // force it.
        if ($composer.shouldExecute(($changed & 147) != 146, $changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(802480018, $changed, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
            }
            // The row reads the list captured when this lambda was built, not a newer one.
            ChipPersoanaDto persoana = (ChipPersoanaDto) this.$items.get(index);
            $composer.startReplaceGroup(-1366684843);
            ComposerKt.sourceInformation($composer, "CN(p)*238@11564L17,238@11551L30:FisaPrezentaScreen.kt#dena51");
            ComposerKt.sourceInformationMarkerStart($composer, 2034123777, "CC(remember):FisaPrezentaScreen.kt#9igjgp");
            // The click lambda is rebuilt only when onAlege or this persoana instance changes, so
            // RandVenit otherwise gets the same callback.
            boolean invalid = $composer.changed(this.$onAlege) | $composer.changedInstance(persoana);
            Object value = $composer.rememberedValue();
            if (invalid || value == Composer.Companion.getEmpty()) {
                value = new FisaPrezentaScreenKt$AlegeVenit$2$1$1$2$1$1(this.$onAlege, persoana);
                $composer.updateRememberedValue(value);
            }
            Function0 onClick = (Function0) value;
            ComposerKt.sourceInformationMarkerEnd($composer);
            FisaPrezentaScreenKt.RandVenit(persoana, onClick, $composer, ChipPersoanaDto.$stable);
            $composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return;
        }
        // Skipped: the row keeps its previous output.
        $composer.skipToGroupEnd();
    }
}
