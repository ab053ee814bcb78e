package app.actions;

public final class ToolbarDiffCallback extends androidx.recyclerview.widget.r_2.d_2 {
    @Override
    public final boolean a(Object oldItem, Object newItem) {
        MyAction oldAction = (MyAction) oldItem;
        MyAction newAction = (MyAction) newItem;
        // Only enabled is compared, so a change to imageId or textId alone is not seen by this
        // check.
        return oldAction.enabled == newAction.enabled;
    }
    @Override
    public final boolean b(Object oldItem, Object newItem) {
        return ((MyAction) oldItem).id == ((MyAction) newItem).id;
    }
}
