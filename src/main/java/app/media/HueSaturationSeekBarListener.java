package app.media;

import android.widget.SeekBar;

import app.actions.Eye;
import app.actions.EyeViewModel;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.ui.fragments.MainFragment;

import databinding.FragmentHomeBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Applies hue or lum slider changes to the selected eye and its linked eye.
 */
public final class HueSaturationSeekBarListener
implements SeekBar.OnSeekBarChangeListener {
    public final MainFragment fragment;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // Slider progress is offset so that the middle position maps to zero
        int value = progress - 45;
        Eye selectedEye = EyeViewModel.selectedFace;
        // With no selected eye, slider moves change nothing, not even the value text.
        if (selectedEye != null) {
            MainFragment fragment = this.fragment;
            if (seekBar.getId() == R.id.hue_slider) {
                FragmentHomeBinding binding = fragment.getBinding();
                Intrinsics.checkNotNull(binding);
                binding.hueValue.setText(String.valueOf(value));
                // Hue changes keep each eye's own lum; lum changes below keep each eye's hue.
                fragment.setEyeColor(selectedEye, value, selectedEye.lum);
                Eye partner = selectedEye.linkedEye;
                if (partner != null) {
                    fragment.setEyeColor(partner, value, partner.lum);
                }
                fragment.invalidateRender();
                return;
            }
            // Any slider other than the hue slider is treated as lum.
            FragmentHomeBinding binding2 = fragment.getBinding();
            Intrinsics.checkNotNull(binding2);
            binding2.lumValue.setText(String.valueOf(value));
            fragment.setEyeColor(selectedEye, selectedEye.hue, value);
            Eye partner = selectedEye.linkedEye;
            if (partner != null) {
                fragment.setEyeColor(partner, partner.hue, value);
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
