package app.media;

import androidx.recyclerview.widget.RecyclerView;

import com.pellania.coloreyes.ui.fragments.MyProjectsFragment;

/**
 * Keeps the fragment's reloadPending flag in step with scrolling, so a reload waits for the list
 * to stop.
 */
public final class ProjectScrollListener extends RecyclerView.OnScrollListener {
    public final MyProjectsFragment fragment;

    /**
     * This is called once per state change, not for each scrolled pixel.
     */
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The flag is true while dragging or settling.
        this.fragment.setReloadPending(newState != RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * Calls setReloadPending on the fragment it is given; nothing here registers the listener.
     */
    public ProjectScrollListener(MyProjectsFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
