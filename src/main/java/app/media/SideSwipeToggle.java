package app.media;

import android.widget.Toast;

import app.actions.EyeViewModel;
import app.actions.ViewUtilsKt;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.ui.fragments.MainFragment;

public final class SideSwipeToggle extends q8.g_2 implements p8.l_2 {
    public final MainFragment fragment;

    @Override
    public final Object f(Object obj) {
        int itemId = ((Number) obj).intValue();
        BaseFragment this$0 = this.fragment;
        boolean lock = true;
        // Any item other than lock_swipe counts as unlock.
        if (itemId != R.id.lock_swipe) {
            lock = false;
        }
        int defaultId = MainFragment.DEFAULT_ID;
        EyeViewModel.showOverlay = lock;
        // The choice is stored under "stk_lsw" so it survives a restart; note that it lives in
        // showOverlay.
        ViewUtilsKt.putBooleanPref(this$0.getMainActivity(), "stk_lsw", EyeViewModel.showOverlay);
        // Locking the drawer turns off the side swipe gesture.
        this$0.getMainActivity().setDrawerLocked(lock);
        if (lock) {
            MainActivity context = this$0.getMainActivity();
            int stringId = R.string.side_swipe_locked;
            String string = context.getString(stringId);
            q8.f_2.d(string, "context.getString(stringId)");
            Toast makeText = Toast.makeText(context, string, 0);
            AppUtils.showToast(context, 56, makeText, 48, 0);
        } else {
            MainActivity context2 = this$0.getMainActivity();
            int stringId2 = R.string.side_swipe_unlocked;
            String string2 = context2.getString(stringId2);
            q8.f_2.d(string2, "context.getString(stringId)");
            Toast makeText2 = Toast.makeText(context2, string2, 0);
            AppUtils.showToast(context2, 56, makeText2, 48, 0);
        }
        return h8.f_2.a;
    }

    public SideSwipeToggle(MainFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
