/*
 * Binds the fragment_drawing layout. inflate creates the tree without attaching it and optionally
 * adds it to parent; bind then resolves the continue button, share button and preview image by ID
 * into final fields. A view that cannot be found ends binding with a NullPointerException naming
 * its resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.pellania.coloreyes.R;

/** View binding of fragment_drawing.xml. */
public final class FragmentDrawingBinding {
    public final ScrollView root;
    public final Button butContinue;
    public final ImageButton butShare;
    public final ImageView imagePreview;

    public FragmentDrawingBinding(ScrollView root, Button butContinue, ImageButton butShare, ImageView imagePreview) {
        this.root = root;
        this.butContinue = butContinue;
        this.butShare = butShare;
        this.imagePreview = imagePreview;
    }

    public ScrollView getRoot() {
        return root;
    }

    public static FragmentDrawingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false keeps the inflater's return value the layout root, not parent. Attaching, when
     * asked, happens afterwards, so parent must then be non-null.
     */
    public static FragmentDrawingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_drawing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks follow field order, so with both buttons absent the continue button is the one
     * reported. The root must be a ScrollView, or the final cast fails.
     */
    public static FragmentDrawingBinding bind(View rootView) {
        Button butContinue = rootView.findViewById(R.id.but_continue);
        ImageButton butShare = rootView.findViewById(R.id.but_share);
        ImageView imagePreview = rootView.findViewById(R.id.image_preview);
        if (butContinue == null) {
            throw missing(rootView, R.id.but_continue);
        }
        if (butShare == null) {
            throw missing(rootView, R.id.but_share);
        }
        if (imagePreview == null) {
            throw missing(rootView, R.id.image_preview);
        }
        return new FragmentDrawingBinding((ScrollView) rootView, butContinue, butShare, imagePreview);
    }

    /**
     * The message carries the full resource name, for example one ending in id/but_share, so the
     * failing layout entry can be found.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
