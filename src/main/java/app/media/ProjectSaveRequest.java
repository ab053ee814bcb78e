/*
 * Saves the current project through the main activity, passing ProjectSaveAction so that after
 * saving the saved toast is shown and the project at index is opened.
 */
package app.media;

import com.pellania.coloreyes.ui.fragments.MyProjectsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProjectSaveRequest extends Lambda<Unit> implements Function0<Unit> {
    public final MyProjectsFragment fragment;
    public final int index;

    public ProjectSaveRequest(MyProjectsFragment myProjectsFragment, int index) {
        super(0);
        this.fragment = myProjectsFragment;
        this.index = index;
    }

    @Override
    public final Unit invoke() {
        this.fragment.getMainActivity().saveProject(new ProjectSaveAction(this.fragment, this.index));
        return Unit.INSTANCE;
    }
}
