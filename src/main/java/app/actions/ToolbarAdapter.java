/*
 * Shows a list of actions as image buttons in a RecyclerView, reading each one from the list held
 * by an AsyncListDiffer. Disabled actions are dimmed and made unclickable, and each button gets
 * the action's text as its content description. Click and long-click listeners are set once per
 * view holder in onCreateViewHolder, and refreshItemById rebinds a single action by its id.
 */
package app.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ToolbarAdapter extends RecyclerView.Adapter {
    public final MainActivity activity;
    /**
     * Owns the current list; getItems and getItemCount both read it, so the item count follows the
     * list most recently submitted to the differ.
     */
    public final AsyncListDiffer<MyAction> mDiffer;
    public Function1<? super Integer, Unit> onItemClick;
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ToolbarViewHolder viewHolder = (ToolbarViewHolder) holder;
        MyAction action = getItems().get(position);
        // Both branches set the image, so a recycled view never keeps a stale icon; they differ
        // only in alpha, 0.4 against 1.0, and the enabled flag.
        if (!action.enabled) {
            viewHolder.button.setImageResource(action.imageId);
            viewHolder.button.setAlpha(0.4f);
            viewHolder.button.setEnabled(false);
        } else {
            viewHolder.button.setImageResource(action.imageId);
            viewHolder.button.setAlpha(1.0f);
            viewHolder.button.setEnabled(true);
        }
        viewHolder.button.setContentDescription(activity.getString(action.textId));
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toolbar, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        ToolbarViewHolder viewHolder = new ToolbarViewHolder(view);
        // Listeners are attached here and not in onBindViewHolder, so they are created once per
        // holder instead of on every rebind.
        viewHolder.button.setOnClickListener(new ItemClickListener(this, viewHolder));
        viewHolder.button.setOnLongClickListener(new ItemLongClickListener(this, viewHolder));
        return viewHolder;
    }
    public ToolbarAdapter(MainActivity mainActivity) {
        Intrinsics.checkNotNullParameter(mainActivity, "activity");
        this.activity = mainActivity;
        this.mDiffer = new AsyncListDiffer<>(this, new ToolbarDiffCallback());
    }
    public final List<MyAction> getItems() {
        List<MyAction> list = this.mDiffer.getCurrentList();
        Intrinsics.checkNotNullExpressionValue(list, "mDiffer.currentList");
        return list;
    }
    @Override
    public final int getItemCount() {
        return getItems().size();
    }
    public static void refreshItemById(ToolbarAdapter toolbarAdapter, int id) {
        // Notifies only the first action with a matching id and then stops. For example, ids 3, 7,
        // 7 with id 7 notify position 1 only; if no id matches, nothing is notified.
        int size = toolbarAdapter.getItems().size();
        for (int index = 0; index < size; index++) {
            if (toolbarAdapter.getItems().get(index).id == id) {
                toolbarAdapter.notifyItemRangeChanged(index, 1, Unit.INSTANCE);
                return;
            }
        }
    }
    /**
     * Looks up the button from item_toolbar once, so binding needs no view lookup.
     */
    public final class ToolbarViewHolder extends RecyclerView.ViewHolder {
        public final ImageButton button;
        public ToolbarViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.button);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.button)");
            this.button = (ImageButton) findViewById;
        }
    }
}
