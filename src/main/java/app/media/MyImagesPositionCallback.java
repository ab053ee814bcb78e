package app.media;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

/**
 * Passes the changed selection position to the fragment's selection menu.
 */
public final class MyImagesPositionCallback extends Lambda<Unit>
implements Function1<Integer, Unit> {
    public final MyImagesFragment fragment;

    @Override
    public final Unit invoke(Integer obj) {
        int intValue = ((Number) obj).intValue();
        MyImagesFragment myImagesFragment = this.fragment;
        myImagesFragment.updateSelectionMenu(intValue);
        return Unit.INSTANCE;
    }

    public MyImagesPositionCallback(MyImagesFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
