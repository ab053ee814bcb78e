package app.media;

import android.widget.Toast;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.ui.fragments.MainFragment;

public final class SaveCompleteAction extends q8.g_2 implements p8.a_2 {
    public final MainFragment fragment;

    public SaveCompleteAction(MainFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object h() {
        MainActivity context = this.fragment.getMainActivity();
        int stringId = R.string.saved;
        String string = context.getString(stringId);
        q8.f_2.d(string, "context.getString(stringId)");
        Toast makeText = Toast.makeText(context, string, 0);
        AppUtils.showToast(context, 56, makeText, 48, 0);
        this.fragment.resetToHome();
        return h8.f_2.a;
    }
}
