package app.media;

import com.pellania.coloreyes.ui.fragments.MainFragment;

public final class ExitAction extends q8.g_2 implements p8.a_2 {
    public final MainFragment fragment;

    public ExitAction(MainFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object h() {
        MainFragment this$0 = this.fragment;
        int defaultId = MainFragment.DEFAULT_ID;
        // Processing is cleared before the activity finishes.
        this$0.setProcessing(false);
        this$0.getMainActivity().finish();
        return h8.f_2.a;
    }
}
