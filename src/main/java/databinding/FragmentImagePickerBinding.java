/*
 * Binds fragment_image_picker: a ConstraintLayout root holding four buttons and a LinearLayout.
 * inflate creates the tree, optionally attaches it, and passes the root to bind. bind resolves
 * every child by ID and fails with a NullPointerException on the first one it cannot find. The
 * resulting object only exposes the views as final fields; it installs no listeners.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.pellania.coloreyes.R;

/** View binding of fragment_image_picker.xml. */
public final class FragmentImagePickerBinding {
    public final ConstraintLayout root;
    public final Button butFromCamera;
    public final Button butFromGallery;
    public final Button butFromGooglePhotos;
    public final Button butFromOthers;
    public final LinearLayout buttonsContainer;

    public FragmentImagePickerBinding(ConstraintLayout root, Button butFromCamera, Button butFromGallery, Button butFromGooglePhotos, Button butFromOthers, LinearLayout buttonsContainer) {
        this.root = root;
        this.butFromCamera = butFromCamera;
        this.butFromGallery = butFromGallery;
        this.butFromGooglePhotos = butFromGooglePhotos;
        this.butFromOthers = butFromOthers;
        this.buttonsContainer = buttonsContainer;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentImagePickerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attach set to false lets parent supply layout params while the call still
     * returns the layout root. That root is then added to parent only when attachToParent is true,
     * so a null parent is allowed only with false.
     */
    public static FragmentImagePickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_image_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups come first and checks second, in the order camera, gallery, photos, others,
     * container. For example, if both but_from_gallery and buttons_container are absent, only
     * but_from_gallery is reported.
     */
    public static FragmentImagePickerBinding bind(View rootView) {
        Button butFromCamera = rootView.findViewById(R.id.but_from_camera);
        Button butFromGallery = rootView.findViewById(R.id.but_from_gallery);
        Button butFromGooglePhotos = rootView.findViewById(R.id.but_from_google_photos);
        Button butFromOthers = rootView.findViewById(R.id.but_from_others);
        LinearLayout buttonsContainer = rootView.findViewById(R.id.buttons_container);
        if (butFromCamera == null) {
            throw missing(rootView, R.id.but_from_camera);
        }
        if (butFromGallery == null) {
            throw missing(rootView, R.id.but_from_gallery);
        }
        if (butFromGooglePhotos == null) {
            throw missing(rootView, R.id.but_from_google_photos);
        }
        if (butFromOthers == null) {
            throw missing(rootView, R.id.but_from_others);
        }
        if (buttonsContainer == null) {
            throw missing(rootView, R.id.buttons_container);
        }
        // The root must be a ConstraintLayout, or this cast throws ClassCastException.
        return new FragmentImagePickerBinding((ConstraintLayout) rootView, butFromCamera, butFromGallery, butFromGooglePhotos, butFromOthers, buttonsContainer);
    }

    /**
     * Returns the exception for the caller to throw; the message ends with the resource name of
     * the ID that was not found.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
