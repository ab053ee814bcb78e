package app.actions;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.media.AppUtils;
import com.pellania.coloreyes.MainActivity;

/**
 * Long press shows the action's label.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final ImagesAdapter adapter;
    public final ImagesAdapter.ItemHolder holder;

    public ItemLongClickListener(ImagesAdapter adapter, ImagesAdapter.ItemHolder itemHolder) {
        this.adapter = adapter;
        this.holder = itemHolder;
    }

    // Shows the action's label as a toast
    @Override
    public final boolean onLongClick(View view) {
        ImagesAdapter adapter = this.adapter;
        RecyclerView.a0_2 holder = this.holder;
        q8.f_2.e(adapter, "this$0");
        q8.f_2.e(holder, "$holder");
        int position = holder.c();
        Number number;
        // Stale or invalid positions are ignored but the press still counts as consumed.
        if (position >= 0 && position < adapter.g().size()) {
            number = position;
        } else {
            number = null;
        }
        if (number != null) {
            int intValue = number.intValue();
            MainActivity context = adapter.activity;
            int textId = ((MyAction) adapter.g().get(intValue)).textId;
            q8.f_2.e(context, "context");
            String string = context.getString(textId);
            q8.f_2.d(string, "context.getString(stringId)");
            // Uses a short toast; 56 and 48 are passed as given to showToast.
            AppUtils.showToast(context, 56, Toast.makeText(context, string, 0), 48, 0);
        }
        return true;
    }
}
