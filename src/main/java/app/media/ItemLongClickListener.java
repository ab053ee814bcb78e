package app.media;

import android.view.View;

import com.pellania.coloreyes.R;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final ProjectsAdapter owner;
    public final View itemView;

    public ItemLongClickListener(ProjectsAdapter owner, View view) {
        this.owner = owner;
        this.itemView = view;
    }

    @Override
    public final boolean onLongClick(View v) {
        boolean handled;
        ProjectsAdapter this$0 = this.owner;
        View itemView = this.itemView;
        // Without a listener the long press is not consumed, so normal click handling goes on.
        if (this$0.getListener() != null) {
            int pos = this$0.positionOf(v);
            ProjectsAdapter.ProjectActionListener listener = this$0.getListener();
            // The menu is anchored to the item's show-more button instead of the pressed view.
            View moreButton = itemView.findViewById(R.id.video_show_more);
            listener.onMoreClick(pos, moreButton);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
