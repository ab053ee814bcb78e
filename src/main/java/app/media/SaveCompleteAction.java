/*
 * Last step of a save from the editor: shows the saved toast near the top, then resets the
 * fragment to its home state.
 */
package app.media;

import android.view.Gravity;
import android.widget.Toast;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.ui.fragments.MainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SaveCompleteAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainFragment fragment;

    public SaveCompleteAction(MainFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke() {
        MainActivity context = this.fragment.getMainActivity();
        int stringId = R.string.saved;
        String string = context.getString(stringId);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(stringId)");
        Toast toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
        // Same placement as the other saved toasts: 56 dp down from the top, with no horizontal
        // offset.
        AppUtils.showToast(context, 56, toast, Gravity.TOP, 0);
        // Toast.show only queues the toast, so resetting right after does not cut the message
        // short.
        this.fragment.resetToHome();
        return Unit.INSTANCE;
    }
}
