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
        MyImagesAdapter this$0 = this.owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(v, "v");
        Number pos = this$0.getPositionForView(v);
        // A view with no position is ignored, but the long press is still consumed.
        if (pos != null) {
            pos.intValue();
            // The first long press enters selection mode, resets the selected count and rebinds
            // every item so each shows its selection control, then selects the pressed item.
            if (!this$0.selectionMode) {
                this$0.selectedCount = 0;
                this$0.selectionMode = true;
                int size = this$0.getCurrentList().size();
                this$0.notifyItemRangeChanged(0, size, null);
                this$0.toggleSelection(v);
            } else {
                this$0.toggleSelection(v);
            }
        }
        return true;
    }
}
