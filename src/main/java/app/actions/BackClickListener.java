package app.actions;

import android.view.View;

import app.media.DrawerFragment;
import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Toolbar button listener whose behaviour depends on the view's tag.
 */
public final class BackClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public BackClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        int screenWidth = MainActivity.screenWidth;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // A back-tagged button first closes the vertical toolbar if it is visible, otherwise it
        // asks the top fragment to refresh.
        if (Intrinsics.areEqual(view.getTag(), mainActivity.getString(R.string.back))) {
            if (mainActivity.getRvToolbarVer().getVisibility() == 0) {
                mainActivity.showMoreMenu(false);
                return;
            }
            DrawerFragment topFragment = mainActivity.findTopFragment(true);
            if (topFragment != null) {
                topFragment.onBackPressed();
                return;
            }
            return;
        }
        // Any other tag is treated as a settings change for the top fragment.
        DrawerFragment topFragment2 = mainActivity.findTopFragment(true);
        if (topFragment2 != null) {
            topFragment2.openDrawer();
        }
    }
}
