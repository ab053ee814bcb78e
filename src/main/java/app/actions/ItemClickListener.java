package app.actions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports clicks by adapter position to onItemClick.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final ImagesAdapter adapter;
    public final ImagesAdapter.ItemHolder holder;

    public ItemClickListener(ImagesAdapter adapter, ImagesAdapter.ItemHolder itemHolder) {
        this.adapter = adapter;
        this.holder = itemHolder;
    }

    @Override
    public final void onClick(View view) {
        ImagesAdapter adapter = this.adapter;
        RecyclerView.a0_2 holder = this.holder;
        q8.f_2.e(adapter, "this$0");
        q8.f_2.e(holder, "$holder");
        // The position can be out of range, e.g. -1 during layout changes or after removal, so
        // only valid positions are forwarded.
        int position = holder.c();
        Number number;
        if (position >= 0 && position < adapter.g().size()) {
            number = position;
        } else {
            number = null;
        }
        if (number != null) {
            int intValue = number.intValue();
            p8.l_2 onItemClick = adapter.onItemClick;
            if (onItemClick != null) {
                onItemClick.f(intValue);
            }
        }
    }
}
