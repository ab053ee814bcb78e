/*
 * Menu callback that locks or unlocks screen rotation from the chosen item id. It records the
 * choice in a shared static flag and a stored preference, applies it to the activity's requested
 * orientation, and confirms it with a toast.
 */
package app.media;

import android.content.pm.ActivityInfo;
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

public final class ScreenRotationToggle extends Lambda<Unit> implements Function1<Object, Unit> {
    public final MainFragment fragment;

    @Override
    public final Unit invoke(Object selectedId) {
        // The argument must be a Number, or the cast throws; the item id decides the mode.
        int itemId = ((Number) selectedId).intValue();
        MainFragment fragment = this.fragment;
        boolean lock = true;
        // Only the lock_rotation id locks; every other id, including unknown ones, unlocks.
        if (itemId != R.id.lock_rotation) {
            lock = false;
        }
        // The static flag is set first and the preference is written from it, so both hold the
        // same value.
        EyeViewModel.rotationLocked = lock;
        // The choice is stored under "stk_los" so it survives a restart.
        ViewUtilsKt.putBooleanPref(fragment.getMainActivity(), "stk_los", EyeViewModel.rotationLocked);
        // LOCKED keeps the orientation the screen has now, while SENSOR lets it follow the device
        // sensor again.
        fragment.getMainActivity().setRequestedOrientation(lock ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // Both toasts use the same placement, 56 dp from the top; only the message differs.
        if (lock) {
            MainActivity context = fragment.getMainActivity();
            int stringId = R.string.screen_rotation_locked;
            String string = context.getString(stringId);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(stringId)");
            Toast toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
            AppUtils.showToast(context, 56, toast, Gravity.TOP, 0);
        } else {
            MainActivity context2 = fragment.getMainActivity();
            int stringId2 = R.string.screen_rotation_unlocked;
            String string2 = context2.getString(stringId2);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(stringId)");
            Toast toast = Toast.makeText(context2, string2, Toast.LENGTH_SHORT);
            AppUtils.showToast(context2, 56, toast, Gravity.TOP, 0);
        }
        return Unit.INSTANCE;
    }

    public ScreenRotationToggle(MainFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
