/*
 * Menu callback that locks or unlocks the side swipe from the chosen item id. It stores the choice
 * in the static showOverlay flag and the "stk_lsw" preference, applies it through setSwipeLocked
 * on the activity, and confirms it with a toast.
 */
package app.media;

import android.view.Gravity;
import android.widget.Toast;

import app.actions.EyeViewModel;
import app.actions.ViewUtilsKt;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.ui.fragments.MainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SideSwipeToggle extends Lambda<Unit> implements Function1<Object, Unit> {
    public final MainFragment fragment;

    @Override
    public final Unit invoke(Object selectedId) {
        int itemId = ((Number) selectedId).intValue();
        MainFragment fragment = this.fragment;
        boolean lock = true;
        // Only the lock_swipe id locks; every other id unlocks, and the same boolean goes to the
        // flag, the preference and setSwipeLocked.
        if (itemId != R.id.lock_swipe) {
            lock = false;
        }
        EyeViewModel.showOverlay = lock;
        // The preference is written from the flag just set, so it always matches lock.
        ViewUtilsKt.putBooleanPref(fragment.getMainActivity(), "stk_lsw", EyeViewModel.showOverlay);
        fragment.getMainActivity().setSwipeLocked(lock);
        // The two toasts differ only in their message; both sit 56 dp below the top.
        if (lock) {
            MainActivity context = fragment.getMainActivity();
            int stringId = R.string.side_swipe_locked;
            String string = context.getString(stringId);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(stringId)");
            Toast toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
            AppUtils.showToast(context, 56, toast, Gravity.TOP, 0);
        } else {
            MainActivity context2 = fragment.getMainActivity();
            int stringId2 = R.string.side_swipe_unlocked;
            String string2 = context2.getString(stringId2);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(stringId)");
            Toast toast = Toast.makeText(context2, string2, Toast.LENGTH_SHORT);
            AppUtils.showToast(context2, 56, toast, Gravity.TOP, 0);
        }
        return Unit.INSTANCE;
    }

    public SideSwipeToggle(MainFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
