/*
 * Runs after a save from the projects list: shows the saved message near the top of the screen,
 * then opens the project at index.
 */
package app.media;

import android.view.Gravity;
import android.widget.Toast;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.ui.fragments.MyProjectsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProjectSaveAction extends Lambda<Unit> implements Function0<Unit> {
    public final MyProjectsFragment fragment;
    public final int index;

    public ProjectSaveAction(MyProjectsFragment myProjectsFragment, int index) {
        super(0);
        this.fragment = myProjectsFragment;
        this.index = index;
    }

    @Override
    public final Unit invoke() {
        MainActivity context = this.fragment.getMainActivity();
        int stringId = R.string.saved;
        String string = context.getString(stringId);
        Toast toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
        // The toast sits 56 dp below the top edge, converted to pixels inside showToast, with no
        // horizontal offset.
        AppUtils.showToast(context, 56, toast, Gravity.TOP, 0);
        // Toast.show only queues the toast, so opening the project right after does not cut the
        // message short.
        this.fragment.openProject(this.index);
        return Unit.INSTANCE;
    }
}
