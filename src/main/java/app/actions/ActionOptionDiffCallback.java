package app.actions;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Items are the same when their ids match. Contents count as equal when enabled matches, so a
 * changed icon or label alone is not reported as a change.
 */
public final class ActionOptionDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        MyAction oldItem2 = (MyAction) oldItem;
        MyAction newItem2 = (MyAction) newItem;
        return oldItem2.id == newItem2.id;
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        MyAction oldItem2 = (MyAction) oldItem;
        MyAction newItem2 = (MyAction) newItem;
        return oldItem2.enabled == newItem2.enabled;
    }
}
