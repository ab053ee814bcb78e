package app.media;

import app.actions.Eye;
import app.actions.EyeViewModel;

import com.pellania.coloreyes.ui.fragments.MainFragment;
import com.pellania.coloreyes.views.RulerDecimal;

import d5.oz;

public final class OpacitySliderListener extends q8.g_2 implements p8.p_2 {
    public final MainFragment fragment;

    public OpacitySliderListener(MainFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public final Object e(Object rulerArg, Object progress) {
        float percent = ((Number) progress).floatValue();
        q8.f_2.e((RulerDecimal) rulerArg, "<anonymous parameter 0>");
        // The slider gives a percentage, which is scaled to 0–255 and rounded to the nearest
        // value, so 50 gives rint(127.5) = 128.
        int alpha = oz.c((float) Math.rint((percent / 100f) * 255));
        MainFragment this$0 = this.fragment;
        int defaultId = MainFragment.DEFAULT_ID;
        this$0.getClass();
        Eye selectedEye = EyeViewModel.selectedFace;
        // A selected eye must exist here; its paired eye, if it has one, gets the same alpha.
        q8.f_2.b(selectedEye);
        this$0.setEyeOpacity(selectedEye, alpha);
        this.fragment.getClass();
        Eye selectedEye2 = EyeViewModel.selectedFace;
        q8.f_2.b(selectedEye2);
        Eye other = selectedEye2.pairedEye;
        if (other != null) {
            this.fragment.setEyeOpacity(other, alpha);
        }
        this.fragment.invalidateRender();
        return h8.f_2.a;
    }
}
