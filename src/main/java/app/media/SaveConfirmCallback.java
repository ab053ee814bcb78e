package app.media;

import android.widget.Toast;

import app.core.KotlinUnit;
import app.functions.VoidCallback;
import app.lang.KotlinIntrinsics;
import app.lang.KotlinLambda;
import app.tasks.TaskJob;
import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.ui.fragments.MainFragment;

/**
 * Runs after a project save: shows a "saved" toast, then continues with the pending action.
 */
public final class SaveConfirmCallback extends KotlinLambda
implements VoidCallback {
    public final VoidCallback<? extends TaskJob> onSaved;
    public final MainFragment fragment;

    @Override
    public final Object invoke() {
        MainActivity context = this.fragment.getMainActivity();
        int stringId = R.string.saved;
        String string = context.getString(stringId);
        KotlinIntrinsics.checkNotNullExpressionValue(string, "context.getString(stringId)");
        // The toast is shown before the follow-up action so the confirmation appears even if that
        // action changes screens.
        AppUtils.showToast(context, 56, Toast.makeText(context, string, 0), 48, 0);
        this.onSaved.invoke();
        return KotlinUnit.INSTANCE;
    }

    public SaveConfirmCallback(MainFragment fragment, VoidCallback<? extends TaskJob> callback) {
        super(0);
        this.fragment = fragment;
        this.onSaved = callback;
    }
}
