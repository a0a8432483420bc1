package ro.caltalio.app.ui.prezenta;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import ro.caltalio.app.data.remote.dto.ChipPersoanaDto;

// Clic pe rând: trimite id-ul persoanei alese.
final class FisaPrezentaScreenKt$AlegeVenit$2$1$1$1$1$1 implements Function0 {
    final Function1<Integer, Unit> $onAlege;
    final ChipPersoanaDto $persoana;

    FisaPrezentaScreenKt$AlegeVenit$2$1$1$1$1$1(Function1<? super Integer, Unit> $onAlege, ChipPersoanaDto $persoana) {
        // Unchecked cast only narrows the wildcard type; with erasure it costs nothing at runtime.
        this.$onAlege = (Function1<Integer, Unit>) $onAlege;
        this.$persoana = $persoana;
    }

    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        // The id is read at click time from the persoana captured when this was built.
        this.$onAlege.invoke(this.$persoana.getId());
    }
}
