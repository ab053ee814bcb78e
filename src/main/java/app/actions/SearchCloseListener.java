/*
 * Search view close listener that switches the activity out of search mode with
 * setSearchMode(false, true). It returns true, so the search view skips its default clearing and
 * collapsing.
 */
package app.actions;

import androidx.appcompat.widget.SearchView;

import com.pellania.coloreyes.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SearchCloseListener implements SearchView.OnCloseListener {
    public final MainActivity activity;

    public SearchCloseListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onClose() {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        mainActivity.setSearchMode(false, true);
        return true;
    }
}
