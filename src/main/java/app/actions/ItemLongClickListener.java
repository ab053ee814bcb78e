/*
 * Long-press listener for a toolbar item row. It applies the same position check as the click
 * listener, then takes the item's text resource id and the activity from the adapter to build the
 * label that is shown.
 */
package app.actions;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.media.AppUtils;
import com.pellania.coloreyes.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final ToolbarAdapter adapter;
    public final ToolbarAdapter.ToolbarViewHolder holder;

    public ItemLongClickListener(ToolbarAdapter adapter, ToolbarAdapter.ToolbarViewHolder itemHolder) {
        this.adapter = adapter;
        this.holder = itemHolder;
    }

    // Shows the action's label as a toast
    @Override
    public final boolean onLongClick(View view) {
        ToolbarAdapter adapter = this.adapter;
        RecyclerView.ViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        int position = holder.getAdapterPosition();
        Number validPosition;
        // An out-of-range position, such as -1 for an unbound holder, skips the toast but still
        // consumes the press.
        if (position >= 0 && position < adapter.getItems().size()) {
            validPosition = position;
        } else {
            validPosition = null;
        }
        if (validPosition != null) {
            int intValue = validPosition.intValue();
            MainActivity context = adapter.activity;
            int textId = adapter.getItems().get(intValue).textId;
            Intrinsics.checkNotNullParameter(context, "context");
            String labelText = context.getString(textId);
            Intrinsics.checkNotNullExpressionValue(labelText, "context.getString(stringId)");
            // Shown near the top of the screen, 56 dp down.
            AppUtils.showToast(context, 56, Toast.makeText(context, labelText, Toast.LENGTH_SHORT), Gravity.TOP, 0);
        }
        // Returning true marks the long press as handled, so no ordinary click is delivered after
        // it.
        return true;
    }
}
