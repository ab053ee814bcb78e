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
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        // A back-tagged button first closes the vertical toolbar if it is visible, otherwise it
        // passes the back press to the top fragment.
        if (Intrinsics.areEqual(view.getTag(), mainActivity.getString(R.string.back))) {
            if (mainActivity.getRvToolbarVer().getVisibility() == View.VISIBLE) {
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
        // Any other tag opens the top fragment's drawer.
        DrawerFragment drawerFragment = mainActivity.findTopFragment(true);
        if (drawerFragment != null) {
            drawerFragment.openDrawer();
        }
    }
}
