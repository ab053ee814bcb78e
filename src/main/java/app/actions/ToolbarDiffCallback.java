/*
 * Tells a list differ that two actions are the same item when their ids match and are unchanged
 * when their enabled flags match.
 */
package app.actions;

import androidx.recyclerview.widget.DiffUtil;

public final class ToolbarDiffCallback extends DiffUtil.ItemCallback {
    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
        MyAction oldAction = (MyAction) oldItem;
        MyAction newAction = (MyAction) newItem;
        // No other field is compared, so a changed icon alone does not trigger a rebind.
        return oldAction.enabled == newAction.enabled;
    }
    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
        return ((MyAction) oldItem).id == ((MyAction) newItem).id;
    }
}
