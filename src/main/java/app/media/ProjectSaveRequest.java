package app.media;

import com.pellania.coloreyes.ui.fragments.MyProjectsFragment;

public final class ProjectSaveRequest extends q8.g_2 implements p8.a_2 {
    public final MyProjectsFragment fragment;
    public final int index;

    public ProjectSaveRequest(MyProjectsFragment myProjectsFragment, int index) {
        super(0);
        this.fragment = myProjectsFragment;
        this.index = index;
    }

    @Override
    public final Object h() {
        // The project is saved first, and ProjectSaveAction then opens the project at this index.
        this.fragment.getMainActivity().saveProject(new ProjectSaveAction(this.fragment, this.index));
        return h8.f_2.a;
    }
}
