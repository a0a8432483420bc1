package ro.caltalio.app.ui.prezenta;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class FisaPrezentaScreenKt$AlegeVenit$lambda$1$0$0$$inlined$items$default$6 implements Function1 {
    final Function1 $key;
    final List $this_unsafeItems;

    public FisaPrezentaScreenKt$AlegeVenit$lambda$1$0$0$$inlined$items$default$6(Function1 $key, List $this_unsafeItems) {
        this.$key = $key;
        this.$this_unsafeItems = $this_unsafeItems;
    }

    @Override
    public Object invoke(Object num) {
        // The index arrives boxed; intValue unwraps it before the lookup.
        return invoke(((Number) num).intValue());
    }

    public final Object invoke(int index) {
        // The key comes from the item at that index; an index outside the list throws.
        return this.$key.invoke(this.$this_unsafeItems.get(index));
    }
}
