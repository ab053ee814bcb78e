package app.media;

import app.actions.EyeViewModel;

import com.pellania.coloreyes.ui.fragments.MainFragment;

public final class ResetStateAction extends q8.g_2 implements p8.a_2 {
    public final MainFragment fragment;

    public ResetStateAction(MainFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object h() {
        MainFragment this$0 = this.fragment;
        int defaultId = MainFragment.DEFAULT_ID;
        this$0.resetToHome();
        // The demo and cropping flags are cleared only after resetToHome has run.
        EyeViewModel.isDemoMode = false;
        EyeViewModel.isCropping = false;
        return h8.f_2.a;
    }
}
