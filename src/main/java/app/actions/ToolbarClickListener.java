/*
 * Forwards a click on an ActionOptionAdapter row to that adapter's onItemClick callback, passing
 * the holder's current position. The click is dropped when that position is out of range or when
 * no callback is set.
 */
package app.actions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ToolbarClickListener implements View.OnClickListener {
    public final ActionOptionAdapter adapter;
    public final ActionOptionAdapter.ActionViewHolder holder;
    @Override
    public final void onClick(View view) {
        ActionOptionAdapter actionOptionAdapter = this.adapter;
        RecyclerView.ViewHolder viewHolder = this.holder;
        Intrinsics.checkNotNullParameter(actionOptionAdapter, "this$0");
        Intrinsics.checkNotNullParameter(viewHolder, "$holder");
        int position = viewHolder.getAdapterPosition();
        // getAdapterPosition returns -1 for a holder being removed or not yet laid out; the range
        // check drops that case and also a position past the end of a list that has just shrunk.
        Integer validPosition = (position >= 0 && position < actionOptionAdapter.currentList().size()) ? Integer.valueOf(position) : null;
        if (validPosition != null) {
            int intValue = validPosition.intValue();
            Function1 onItemClick = actionOptionAdapter.onItemClick;
            if (onItemClick != null) {
                onItemClick.invoke(Integer.valueOf(intValue));
            }
        }
    }
    public ToolbarClickListener(ActionOptionAdapter actionOptionAdapter, ActionOptionAdapter.ActionViewHolder actionViewHolder) {
        this.adapter = actionOptionAdapter;
        this.holder = actionViewHolder;
    }
}
