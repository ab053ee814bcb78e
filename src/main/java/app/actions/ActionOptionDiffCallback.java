/*
 * Tells the differ how to compare MyAction entries: two entries are the same item when their ids
 * match, and their contents count as equal when enabled matches, so only an enabled change rebinds
 * a kept row.
 */
package app.actions;

import androidx.recyclerview.widget.DiffUtil;

public final class ActionOptionDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        MyAction oldAction = (MyAction) oldItem;
        MyAction newAction = (MyAction) newItem;
        return oldAction.id == newAction.id;
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        MyAction oldAction = (MyAction) oldItem;
        MyAction newAction = (MyAction) newItem;
        return oldAction.enabled == newAction.enabled;
    }
}
