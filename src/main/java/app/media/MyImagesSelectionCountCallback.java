/*
 * Passes the count to updateSelectionMenu each time it is invoked, with no filtering or caching.
 */
package app.media;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

/**
 * Passes the new count of selected images to the fragment's selection menu.
 */
public final class MyImagesSelectionCountCallback extends Lambda<Unit>
implements Function1<Integer, Unit> {
    public final MyImagesFragment fragment;

    @Override
    public final Unit invoke(Integer selectedCount) {
        // Unboxing a null Integer here would throw.
        int count = selectedCount.intValue();
        MyImagesFragment myImagesFragment = this.fragment;
        myImagesFragment.updateSelectionMenu(count);
        return Unit.INSTANCE;
    }

    public MyImagesSelectionCountCallback(MyImagesFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
