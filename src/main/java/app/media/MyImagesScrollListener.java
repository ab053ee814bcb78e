package app.media;

import androidx.recyclerview.widget.RecyclerView;

import app.lang.KotlinIntrinsics;
import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

/**
 * Keeps the fragment's isPickerMode flag in step with scrolling.
 */
public final class MyImagesScrollListener extends RecyclerView.OnScrollListener {
    public final MyImagesFragment fragment;

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        KotlinIntrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // State 0 is RecyclerView idle, so the flag is true while dragging or settling.
        this.fragment.isPickerMode = newState != 0;
    }

    public MyImagesScrollListener(MyImagesFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
