package app.media;

import android.widget.Toast;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.ui.fragments.MyProjectsFragment;

public final class ProjectSaveAction extends q8.g_2 implements p8.a_2 {
    public final MyProjectsFragment fragment;
    public final int index;

    public ProjectSaveAction(MyProjectsFragment myProjectsFragment, int index) {
        super(0);
        this.fragment = myProjectsFragment;
        this.index = index;
    }

    @Override
    public final Object h() {
        MainActivity context = this.fragment.getMainActivity();
        int stringId = R.string.saved;
        String string = context.getString(stringId);
        q8.f_2.d(string, "context.getString(stringId)");
        Toast makeText = Toast.makeText(context, string, 0);
        AppUtils.showToast(context, 56, makeText, 48, 0);
        // The project is opened only after the save has finished and the toast has been shown.
        this.fragment.openProject(this.index);
        return h8.f_2.a;
    }
}
