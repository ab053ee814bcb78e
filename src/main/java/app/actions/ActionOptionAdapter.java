/*
 * Shows a list of MyAction entries in a RecyclerView, one row each with an icon and a label. The
 * list is held by an AsyncListDiffer, which compares old and new lists using
 * ActionOptionDiffCallback and reports the changes to this adapter. getItemCount and
 * onBindViewHolder both read the differ's current list, so counts and bound rows come from the
 * same data. Each row built in onCreateViewHolder gets a ToolbarClickListener and a
 * LongClickTipListener, both bound to this adapter and that holder.
 */
package app.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ActionOptionAdapter extends RecyclerView.Adapter {
    public Function1<? super Integer, Unit> onItemClick;
    public final MainActivity activity;

    /**
     * This adapter is passed to the differ's constructor, so the differ's change results go
     * straight to this adapter; all reads go through currentList.
     */
    public final AsyncListDiffer<MyAction> differ;

    public final class ActionViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView label;
        public final LinearLayout row;

        /**
         * Each lookup throws if the inflated layout lacks that id, so item_action_option must
         * contain image, text and row_item views of these types.
         */
        public ActionViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.image);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.image)");
            this.icon = (ImageView) findViewById;
            View textView = view.findViewById(R.id.text);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.findViewById(R.id.text)");
            this.label = (TextView) textView;
            View rowView = view.findViewById(R.id.row_item);
            Intrinsics.checkNotNullExpressionValue(rowView, "itemView.findViewById(R.id.row_item)");
            this.row = (LinearLayout) rowView;
        }
    }

    public ActionOptionAdapter(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.differ = new AsyncListDiffer<>(this, new ActionOptionDiffCallback());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is still
        // passed so the row's layout params are built for it.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_action_option, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "itemView");
        ActionViewHolder holder = new ActionViewHolder(inflate);
        // Listeners are set once per holder, not on each bind; LongClickTipListener reads the
        // holder's adapter position when it fires, so it stays correct after the holder is rebound
        // to another row.
        holder.row.setOnClickListener(new ToolbarClickListener(this, holder));
        holder.row.setOnLongClickListener(new LongClickTipListener(this, holder));
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ActionViewHolder holder = (ActionViewHolder) viewHolder;
        // position must be a valid index into the current list, or get throws.
        MyAction item = currentList().get(position);
        // imageId and textId are resource ids, so setText(int) looks up the string resource.
        holder.icon.setImageResource(item.imageId);
        holder.label.setText(item.textId);
    }

    /**
     * The differ's list is read-only and is replaced as a whole on each new submission, so callers
     * must not try to modify it.
     */
    public final List<MyAction> currentList() {
        List<MyAction> currentList = this.differ.getCurrentList();
        Intrinsics.checkNotNullExpressionValue(currentList, "mDiffer.currentList");
        return currentList;
    }

    @Override
    public final int getItemCount() {
        return currentList().size();
    }
}
