package ro.caltalio.app.ui.prezenta;

import kotlin.jvm.functions.Function1;

// Tipul de conținut implicit: niciunul.
public final class FisaPrezentaScreenKt$AlegeVenit$lambda$1$0$0$$inlined$items$default$5 implements Function1 {
    public static final FisaPrezentaScreenKt$AlegeVenit$lambda$1$0$0$$inlined$items$default$5 INSTANCE = new FisaPrezentaScreenKt$AlegeVenit$lambda$1$0$0$$inlined$items$default$5();

    @Override
    public final Void invoke(Object it) {
        // Every row reports the same null content type, so rows are interchangeable.
        return null;
    }
}
