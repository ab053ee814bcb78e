package app.media;

import android.widget.SeekBar;

import app.actions.Eye;
import app.actions.EyeViewModel;
import app.databinding.FragmentMainBinding;
import app.lang.KotlinIntrinsics;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.ui.fragments.MainFragment;

/**
 * Applies hue or saturation slider changes to the selected eye and its paired eye.
 */
public final class HueSaturationSeekBarListener
implements SeekBar.OnSeekBarChangeListener {
    public final MainFragment fragment;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        KotlinIntrinsics.checkNotNullParameter(seekBar, "seekBar");
        // Slider progress is offset so that the middle position maps to zero
        int value = progress - 45;
        Eye eye = EyeViewModel.selectedFace;
        Eye selectedEye = EyeViewModel.selectedFace;
        // With no selected eye, slider moves change nothing, not even the value text.
        if (selectedEye != null) {
            MainFragment fragment = this.fragment;
            if (seekBar.getId() == R.id.hue_slider) {
                FragmentMainBinding binding = fragment.binding;
                KotlinIntrinsics.checkNotNull(binding);
                binding.hueValueText.setText(String.valueOf(value));
                // Hue changes keep each eye's own saturation; saturation changes below keep each
                // eye's hue.
                fragment.setEyeColor(selectedEye, value, selectedEye.saturation);
                Eye eye2 = selectedEye.pairedEye;
                if (eye2 != null) {
                    fragment.setEyeColor(eye2, value, eye2.saturation);
                }
                fragment.invalidateRender();
                return;
            }
            // Any slider other than the hue slider is treated as saturation.
            FragmentMainBinding binding2 = fragment.binding;
            KotlinIntrinsics.checkNotNull(binding2);
            binding2.saturationValueText.setText(String.valueOf(value));
            fragment.setEyeColor(selectedEye, selectedEye.hue, value);
            Eye eye3 = selectedEye.pairedEye;
            if (eye3 != null) {
                fragment.setEyeColor(eye3, eye3.hue, value);
            }
            fragment.invalidateRender();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public HueSaturationSeekBarListener(MainFragment fragment) {
        this.fragment = fragment;
    }
}
