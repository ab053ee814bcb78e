package app.actions;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.media.AppUtils;
import com.pellania.coloreyes.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Long press shows the action's label.
 */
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
        Number number;
        // Stale or invalid positions are ignored but the press still counts as consumed.
        if (position >= 0 && position < adapter.getItems().size()) {
            number = position;
        } else {
            number = null;
        }
        if (number != null) {
            int intValue = number.intValue();
            MainActivity context = adapter.activity;
            int textId = ((MyAction) adapter.getItems().get(intValue)).textId;
            Intrinsics.checkNotNullParameter(context, "context");
            String string = context.getString(textId);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(stringId)");
            // Uses a short toast; 56 and 48 are passed as given to showToast.
            AppUtils.showToast(context, 56, Toast.makeText(context, string, 0), 48, 0);
        }
        return true;
    }
}
