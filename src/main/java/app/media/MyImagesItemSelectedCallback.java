package app.media;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

/**
 * Opens the image at the tapped list position in the main activity, getting the item from the
 * fragment's adapter.
 */
public final class MyImagesItemSelectedCallback extends Lambda<Unit>
implements Function1<Integer, Unit> {
    public final MyImagesFragment fragment;

    @Override
    public final Unit invoke(Integer position) {
        int index = position.intValue();
        MainActivity context = this.fragment.getMainActivity();
        // The adapter must be set before any item can be tapped; otherwise the call below throws.
        MyImagesAdapter adapter = this.fragment.adapter;
        if (adapter != null) {
            context.openImage(adapter.getItem(index));
            return Unit.INSTANCE;
        }
        // Reached only when the adapter is still null, which throws as an uninitialized property.
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    public MyImagesItemSelectedCallback(MyImagesFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
