/*
 * Passes search text, both as it is typed and on submit, to the top fragment's
 * onSearchQueryChanged, turning null into an empty string.
 */
package app.actions;

import androidx.appcompat.widget.SearchView;

import app.media.DrawerFragment;
import com.pellania.coloreyes.MainActivity;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final MainActivity activity;

    public SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    public final boolean onQueryTextSubmit(String query) {
        MainActivity activity = this.activity;
        DrawerFragment frag = activity.findTopFragment(true);
        if (frag != null) {
            if (query == null) {
                query = "";
            }
            frag.onSearchQueryChanged(query);
        }
        // Returning true marks the event as handled, so SearchView takes no default action.
        return true;
    }

    public final boolean onQueryTextChange(String query) {
        MainActivity activity = this.activity;
        DrawerFragment frag = activity.findTopFragment(true);
        if (frag != null) {
            if (query == null) {
                query = "";
            }
            frag.onSearchQueryChanged(query);
        }
        return true;
    }
}
