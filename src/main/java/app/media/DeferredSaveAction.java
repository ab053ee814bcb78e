package app.media;

import com.pellania.coloreyes.ui.fragments.MainFragment;

public final class DeferredSaveAction extends q8.g_2 implements p8.a_2 {
    public final MainFragment fragment;

    public DeferredSaveAction(MainFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object h() {
        // The save finishes asynchronously, and SaveCompleteAction runs when it is done.
        this.fragment.getMainActivity().saveProject(new SaveCompleteAction(this.fragment));
        return h8.f_2.a;
    }
}
