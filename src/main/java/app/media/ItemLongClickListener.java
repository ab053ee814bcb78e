/*
 * Long-press handler for a project row that reports the press to the adapter's listener through
 * onMoreClick.
 */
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
        // Returns true only when a listener is set, consuming the press; with no listener it
        // returns false so the press is not consumed.
        boolean handled;
        ProjectsAdapter adapter = this.owner;
        View itemView = this.itemView;
        if (adapter.getListener() != null) {
            // The position comes from the pressed view v, while the more button passed on is found
            // in the row view given at construction.
            int pos = adapter.positionOf(v);
            ProjectsAdapter.ProjectActionListener listener = adapter.getListener();
            View moreButton = itemView.findViewById(R.id.video_show_more);
            listener.onMoreClick(pos, moreButton);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
