package app.media;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

/**
 * Turns the fragment's picker mode on while the list is being dragged or settling, and off again
 * once scrolling goes idle.
 */
public final class MyImagesScrollListener extends RecyclerView.OnScrollListener {
    public final MyImagesFragment fragment;

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Any state other than idle counts as scrolling.
        this.fragment.setPickerMode(newState != RecyclerView.SCROLL_STATE_IDLE);
    }

    public MyImagesScrollListener(MyImagesFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
