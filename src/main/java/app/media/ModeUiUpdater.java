package app.media;

import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.actions.ViewUtilsKt;

import com.pellania.coloreyes.databinding.FragmentMainBinding;
import com.pellania.coloreyes.ui.fragments.MainFragment;
import com.pellania.coloreyes.vac.RenderView;

public final class ModeUiUpdater extends q8.g_2 implements p8.l_2 {
    public final MainFragment fragment;

    public ModeUiUpdater(MainFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object f(final Object o) {
        // Only modes 2 and 3 touch rubberEnabled: mode 2 sets it true, mode 3 sets it false, and
        // any other value, including null, leaves it as it was.
        if (((o != null) && (((Integer) o).intValue() == 2)) || ((o != null) && (((Integer) o).intValue() == 3))) {
            this.fragment.getViewModel().rubberEnabled = ((o != null) && (((Integer) o).intValue() == 2));
        }
        // The action buttons are refreshed before the mode is read back from the view model, so
        // they reflect the flag set just above.
        this.fragment.updateActionButtons();
        MainFragment this$0 = this.fragment;
        // The value passed in is not used for the layout; the branch below follows whatever the
        // view model's mode LiveData holds now, and a null there falls through to the last branch.
        Integer currentMode = (Integer) this$0.getViewModel().mode.getValue();
        boolean isModeOne = true;
        if ((currentMode == null) || (currentMode.intValue() != 1)) {
            isModeOne = false;
        }
        // Mode 1 shows the render view and a visible bottom bar, hides the photo picker, and
        // enables brush, rubber and export.
        if (isModeOne) {
            // The bottom bar background is set from this activity field further down, so the field
            // must be assigned first.
            this$0.getMainActivity().bgColor = -11249319;
            FragmentMainBinding binding = this$0.binding;
            q8.f_2.b(binding);
            RenderView renderView = binding.renderView;
            q8.f_2.d(renderView, "binding.renderView");
            ViewUtilsKt.showView((View) renderView);
            FragmentMainBinding binding2 = this$0.binding;
            q8.f_2.b(binding2);
            binding2.bottomButtons.setBackgroundColor(this$0.getMainActivity().bgColor);
            FragmentMainBinding binding3 = this$0.binding;
            q8.f_2.b(binding3);
            ImageButton imageButton = binding3.butPickAPhoto;
            q8.f_2.d(imageButton, "binding.butPickAPhoto");
            ViewUtilsKt.hideView((View) imageButton);
            FragmentMainBinding binding4 = this$0.binding;
            q8.f_2.b(binding4);
            ConstraintLayout constraintLayout = binding4.bottomButtons;
            q8.f_2.d(constraintLayout, "binding.bottomButtons");
            ViewUtilsKt.showView((View) constraintLayout);
            FragmentMainBinding binding5 = this$0.binding;
            q8.f_2.b(binding5);
            ImageButton imageButton2 = binding5.butBrush;
            q8.f_2.d(imageButton2, "binding.butBrush");
            ViewUtilsKt.enableButton(imageButton2);
            FragmentMainBinding binding6 = this$0.binding;
            q8.f_2.b(binding6);
            ImageButton imageButton3 = binding6.butRubber;
            q8.f_2.d(imageButton3, "binding.butRubber");
            ViewUtilsKt.enableButton(imageButton3);
            FragmentMainBinding bindingE = this$0.binding;
            q8.f_2.b(bindingE);
            ImageButton imageButton4 = bindingE.butExport;
            q8.f_2.d(imageButton4, "binding.butExport");
            ViewUtilsKt.enableButton(imageButton4);
        } else {
            // Modes 2 and 3 share one layout; unlike mode 1 they enable only export, and brush and
            // rubber keep their previous enabled state.
            boolean isModeTwoOrThree = (currentMode != null) && (currentMode.intValue() == 2);
            if (!isModeTwoOrThree) {
                isModeTwoOrThree = (currentMode != null) && (currentMode.intValue() == 3);
            }
            if (isModeTwoOrThree) {
                this$0.getMainActivity().bgColor = -10855852;
                FragmentMainBinding binding7 = this$0.binding;
                q8.f_2.b(binding7);
                RenderView renderView = binding7.renderView;
                q8.f_2.d(renderView, "binding.renderView");
                ViewUtilsKt.showView((View) renderView);
                FragmentMainBinding binding8 = this$0.binding;
                q8.f_2.b(binding8);
                ImageButton imageButton5 = binding8.butPickAPhoto;
                q8.f_2.d(imageButton5, "binding.butPickAPhoto");
                ViewUtilsKt.hideView((View) imageButton5);
                FragmentMainBinding binding9 = this$0.binding;
                q8.f_2.b(binding9);
                binding9.bottomButtons.setBackgroundColor(this$0.getMainActivity().bgColor);
                FragmentMainBinding binding10 = this$0.binding;
                q8.f_2.b(binding10);
                ConstraintLayout constraintLayout2 = binding10.bottomButtons;
                q8.f_2.d(constraintLayout2, "binding.bottomButtons");
                ViewUtilsKt.showView((View) constraintLayout2);
                FragmentMainBinding bindingE2 = this$0.binding;
                q8.f_2.b(bindingE2);
                ImageButton imageButton6 = bindingE2.butExport;
                q8.f_2.d(imageButton6, "binding.butExport");
                ViewUtilsKt.enableButton(imageButton6);
            } else {
                this$0.getMainActivity().bgColor = -11249319;
                FragmentMainBinding binding11 = this$0.binding;
                q8.f_2.b(binding11);
                RenderView renderView4 = binding11.renderView;
                q8.f_2.d(renderView4, "binding.renderView");
                ViewUtilsKt.hideView((View) renderView4);
                FragmentMainBinding binding12 = this$0.binding;
                q8.f_2.b(binding12);
                ImageButton imageButton7 = binding12.butPickAPhoto;
                q8.f_2.d(imageButton7, "binding.butPickAPhoto");
                ViewUtilsKt.setViewVisible((View) imageButton7, !this$0.imageLoading);
                FragmentMainBinding binding13 = this$0.binding;
                q8.f_2.b(binding13);
                ConstraintLayout constraintLayout3 = binding13.bottomButtons;
                q8.f_2.d(constraintLayout3, "binding.bottomButtons");
                ViewUtilsKt.hideView((View) constraintLayout3);
            }
        }
        // The render is invalidated twice through the same fragment, once as this$0 and once as
        // this.fragment.
        this$0.invalidateRender();
        this.fragment.invalidateRender();
        return h8.f_2.a;
    }
}
