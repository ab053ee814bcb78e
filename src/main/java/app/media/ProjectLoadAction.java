package app.media;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.ui.fragments.MyProjectsFragment;

import d5.zh;

public final class ProjectLoadAction extends q8.g_2 implements p8.a_2 {
    public final MyProjectsFragment fragment;
    public final int index;

    public ProjectLoadAction(MyProjectsFragment myProjectsFragment, int index) {
        super(0);
        this.fragment = myProjectsFragment;
        this.index = index;
    }

    @Override
    public final Object h() {
        // The project is marked selected before the coroutine starts, since the coroutine works on
        // the selected entries.
        this.fragment.projectsInfo.get(this.index).selected = true;
        MyProjectsFragment this$0 = this.fragment;
        // The wait dialog is shown here, before the coroutine is launched.
        MainActivity.showPleaseWait(this$0.getMainActivity());
        androidx.activity.m_2.a(zh.e(this$0), null, new DeleteProjectsCoroutine(this$0, null), 3);
        return h8.f_2.a;
    }
}
