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
import kotlinx.coroutines.Job;

/**
 * Runs once a project save reports back: it shows a short saved toast near the top of the screen,
 * then invokes the stored callback so the pending action goes on.
 */
public final class SaveConfirmCallback extends Lambda<Unit>
implements Function0<Unit> {
    public final Function0<? extends Job> onSaved;
    public final MainFragment fragment;

    @Override
    public final Unit invoke() {
        MainActivity context = this.fragment.getMainActivity();
        int stringId = R.string.saved;
        // Looked up from the activity's resources, so the text follows the app's current locale.
        String string = context.getString(stringId);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(stringId)");
        // The toast is shown before onSaved runs, so it appears even if the callback starts a
        // longer task.
        AppUtils.showToast(context, 56, Toast.makeText(context, string, Toast.LENGTH_SHORT), Gravity.TOP, 0);
        this.onSaved.invoke();
        return Unit.INSTANCE;
    }

    public SaveConfirmCallback(MainFragment fragment, Function0<? extends Job> callback) {
        super(0);
        this.fragment = fragment;
        this.onSaved = callback;
    }
}
