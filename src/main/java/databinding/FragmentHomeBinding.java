/*
 * Binds fragment_home: its ConstraintLayout root, the apply and done buttons, four image buttons,
 * the hue and luminance sliders with their value labels, two container layouts, the render view
 * and the ruler. inflate builds the tree, and bind resolves all fourteen child views by ID,
 * failing on the first absent one. The constructor then stores them in final fields, plus one
 * extra field that refers back to the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.pellania.coloreyes.R;
import com.pellania.coloreyes.vac.RenderView;
import com.pellania.coloreyes.views.RulerDecimal;

/** View binding of fragment_home.xml. */
public final class FragmentHomeBinding {
    public final ConstraintLayout root;
    public final Button applyButton;
    public final ConstraintLayout bottomButtons;
    public final ImageButton butBrush;
    public final ImageButton butExport;
    public final ImageButton butPickAPhoto;
    public final ImageButton butRubber;
    public final Button doneButton;
    public final LinearLayout hsvBars;
    public final SeekBar hueSlider;
    public final TextView hueValue;
    public final SeekBar lumSlider;
    public final TextView lumValue;
    public final ConstraintLayout mainLayout;
    public final RenderView renderView;
    public final RulerDecimal ruler;

    /**
     * There is no mainLayout parameter; the constructor derives that field from root.
     */
    public FragmentHomeBinding(ConstraintLayout root, Button applyButton, ConstraintLayout bottomButtons, ImageButton butBrush, ImageButton butExport, ImageButton butPickAPhoto, ImageButton butRubber, Button doneButton, LinearLayout hsvBars, SeekBar hueSlider, TextView hueValue, SeekBar lumSlider, TextView lumValue, RenderView renderView, RulerDecimal ruler) {
        this.root = root;
        this.applyButton = applyButton;
        this.bottomButtons = bottomButtons;
        this.butBrush = butBrush;
        this.butExport = butExport;
        this.butPickAPhoto = butPickAPhoto;
        this.butRubber = butRubber;
        this.doneButton = doneButton;
        this.hsvBars = hsvBars;
        this.hueSlider = hueSlider;
        this.hueValue = hueValue;
        this.lumSlider = lumSlider;
        this.lumValue = lumValue;
        // mainLayout is the same object as root, so code using either field reaches one
        // ConstraintLayout.
        this.mainLayout = root;
        this.renderView = renderView;
        this.ruler = ruler;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater returns the layout root because attaching is false. When attachToParent is true
     * the root is added to parent afterwards, which then must not be null.
     */
    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every lookup runs before any check, and the checks then follow the constructor's argument
     * order. For example, with both hue_slider and ruler absent, the exception names hue_slider.
     * findViewById is generic, so a view of another class under one of these IDs, for instance a
     * plain View under render_view, fails with ClassCastException at its assignment rather than
     * here.
     */
    public static FragmentHomeBinding bind(View rootView) {
        Button applyButton = rootView.findViewById(R.id.apply_button);
        ConstraintLayout bottomButtons = rootView.findViewById(R.id.bottom_buttons);
        ImageButton butBrush = rootView.findViewById(R.id.but_brush);
        ImageButton butExport = rootView.findViewById(R.id.but_export);
        ImageButton butPickAPhoto = rootView.findViewById(R.id.but_pick_a_photo);
        ImageButton butRubber = rootView.findViewById(R.id.but_rubber);
        Button doneButton = rootView.findViewById(R.id.done_button);
        LinearLayout hsvBars = rootView.findViewById(R.id.hsv_bars);
        SeekBar hueSlider = rootView.findViewById(R.id.hue_slider);
        TextView hueValue = rootView.findViewById(R.id.hue_value);
        SeekBar lumSlider = rootView.findViewById(R.id.lum_slider);
        TextView lumValue = rootView.findViewById(R.id.lum_value);
        RenderView renderView = rootView.findViewById(R.id.render_view);
        RulerDecimal ruler = rootView.findViewById(R.id.ruler);
        if (applyButton == null) {
            throw missing(rootView, R.id.apply_button);
        }
        if (bottomButtons == null) {
            throw missing(rootView, R.id.bottom_buttons);
        }
        if (butBrush == null) {
            throw missing(rootView, R.id.but_brush);
        }
        if (butExport == null) {
            throw missing(rootView, R.id.but_export);
        }
        if (butPickAPhoto == null) {
            throw missing(rootView, R.id.but_pick_a_photo);
        }
        if (butRubber == null) {
            throw missing(rootView, R.id.but_rubber);
        }
        if (doneButton == null) {
            throw missing(rootView, R.id.done_button);
        }
        if (hsvBars == null) {
            throw missing(rootView, R.id.hsv_bars);
        }
        if (hueSlider == null) {
            throw missing(rootView, R.id.hue_slider);
        }
        if (hueValue == null) {
            throw missing(rootView, R.id.hue_value);
        }
        if (lumSlider == null) {
            throw missing(rootView, R.id.lum_slider);
        }
        if (lumValue == null) {
            throw missing(rootView, R.id.lum_value);
        }
        if (renderView == null) {
            throw missing(rootView, R.id.render_view);
        }
        if (ruler == null) {
            throw missing(rootView, R.id.ruler);
        }
        // The cast requires the layout's top element to be a ConstraintLayout.
        return new FragmentHomeBinding((ConstraintLayout) rootView, applyButton, bottomButtons, butBrush, butExport, butPickAPhoto, butRubber, doneButton, hsvBars, hueSlider, hueValue, lumSlider, lumValue, renderView, ruler);
    }

    /**
     * Builds the exception for bind to throw, naming the ID by its full resource name, such as one
     * ending in id/render_view.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
