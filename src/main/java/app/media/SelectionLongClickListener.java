package app.media;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SelectionLongClickListener implements View.OnLongClickListener {
    public final MyImagesAdapter owner;

    public SelectionLongClickListener(MyImagesAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View v) {
        MyImagesAdapter adapter = this.owner;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(v, "v");
        Number pos = adapter.getPositionForView(v);
        // A view with no position is ignored, but the long press is still consumed.
        if (pos != null) {
            pos.intValue();
            // The first long press enters selection mode, resets the selected count and rebinds
            // every item so each shows its selection control, then selects the pressed item.
            if (!adapter.selectionMode) {
                adapter.selectedCount = 0;
                adapter.selectionMode = true;
                int size = adapter.getCurrentList().size();
                adapter.notifyItemRangeChanged(0, size, null);
                adapter.toggleSelection(v);
            } else {
                adapter.toggleSelection(v);
            }
        }
        return true;
    }
}
