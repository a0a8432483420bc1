package ro.caltalio.app.ui.prezenta;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class FisaPrezentaScreenKt$AlegeVenit$lambda$1$0$0$$inlined$items$default$7 implements Function1 {
    final Function1 $contentType;
    final List $this_unsafeItems;

    public FisaPrezentaScreenKt$AlegeVenit$lambda$1$0$0$$inlined$items$default$7(Function1 $contentType, List $this_unsafeItems) {
        this.$contentType = $contentType;
        this.$this_unsafeItems = $this_unsafeItems;
    }

    @Override
    public Object invoke(Object num) {
        // The index arrives boxed; intValue unwraps it before the lookup.
        return invoke(((Number) num).intValue());
    }

    public final Object invoke(int index) {
        // The content type comes from the item at that index; an index outside the list throws.
        return this.$contentType.invoke(this.$this_unsafeItems.get(index));
    }
}
