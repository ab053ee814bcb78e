/*
 * Click listener for a toolbar item row. It reads the row's current adapter position and forwards
 * it to the adapter's onItemClick callback, if that callback is set.
 */
package app.actions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final ToolbarAdapter adapter;
    public final ToolbarAdapter.ToolbarViewHolder holder;

    public ItemClickListener(ToolbarAdapter adapter, ToolbarAdapter.ToolbarViewHolder itemHolder) {
        this.adapter = adapter;
        this.holder = itemHolder;
    }

    @Override
    public final void onClick(View view) {
        ToolbarAdapter adapter = this.adapter;
        RecyclerView.ViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        int position = holder.getAdapterPosition();
        Number validPosition;
        // getAdapterPosition returns -1 while the holder has no valid position, so only indices
        // inside the adapter's current item list reach the callback. A click in any other state
        // does nothing.
        if (position >= 0 && position < adapter.getItems().size()) {
            validPosition = position;
        } else {
            validPosition = null;
        }
        if (validPosition != null) {
            int intValue = validPosition.intValue();
            Function1 onItemClick = adapter.onItemClick;
            if (onItemClick != null) {
                onItemClick.invoke(intValue);
            }
        }
    }
}
