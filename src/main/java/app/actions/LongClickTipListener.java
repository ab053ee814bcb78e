/*
 * Long-click handler for one row of ActionOptionAdapter that shows the row's label in a short
 * toast near the top of the screen. It finds the holder's position at the time of the press and
 * looks that entry up in the adapter's current list.
 */
package app.actions;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pellania.coloreyes.MainActivity;

import app.media.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class LongClickTipListener implements View.OnLongClickListener {
    public final ActionOptionAdapter adapter;
    public final ActionOptionAdapter.ActionViewHolder holder;

    public LongClickTipListener(ActionOptionAdapter actionOptionAdapter, ActionOptionAdapter.ActionViewHolder actionViewHolder) {
        this.adapter = actionOptionAdapter;
        this.holder = actionViewHolder;
    }

    /**
     * Shows the action's label as a toast.
     */
    @Override
    public final boolean onLongClick(View view) {
        ActionOptionAdapter owner = adapter;
        RecyclerView.ViewHolder viewHolder = holder;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(viewHolder, "$holder");
        int position = viewHolder.getAdapterPosition();
        // getAdapterPosition is NO_POSITION (-1) while the row is being removed or before layout,
        // and the list may have shrunk; both cases give null and no toast.
        Number intValue = (position < 0 || position >= owner.currentList().size()) ? null : Integer.valueOf(position);
        if (intValue != null) {
            int index = intValue.intValue();
            MainActivity activity = owner.activity;
            // textId is a string resource id, resolved through the activity.
            int stringId = owner.currentList().get(index).textId;
            Intrinsics.checkNotNullParameter(activity, "context");
            String labelText = activity.getString(stringId);
            Intrinsics.checkNotNullExpressionValue(labelText, "context.getString(stringId)");
            AppUtils.showToast(activity, 56, Toast.makeText(activity, labelText, Toast.LENGTH_SHORT), Gravity.TOP, 0);
        }
        // Returns true even when no toast is shown, so the long press is consumed and no click
        // follows it.
        return true;
    }
}
