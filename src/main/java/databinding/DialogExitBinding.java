/*
 * Binds the exit dialog layout: a title, a message, ok and cancel buttons, and a card holding a
 * placeholder for a native ad. bind looks up all six children by id and throws on the first one
 * that is missing. Only then does it build the binding, and inflate creates the layout and
 * delegates to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.pellania.coloreyes.R;

/** View binding of diag_exit_with_ad.xml. */
public final class DialogExitBinding {
    public final ConstraintLayout root;
    public final Button cancel;
    public final TextView message;
    public final CardView nativeAdCard;
    public final FrameLayout nativeAdPlaceholder;
    public final Button ok;
    public final TextView title;
    public final ConstraintLayout container;

    /**
     * The parameters put cancel before root, which differs from the field order, so callers must
     * pass the arguments in this order.
     */
    public DialogExitBinding(Button cancel, ConstraintLayout root, TextView message, CardView nativeAdCard, FrameLayout nativeAdPlaceholder, Button ok, TextView title) {
        this.root = root;
        this.cancel = cancel;
        this.message = message;
        this.nativeAdCard = nativeAdCard;
        this.nativeAdPlaceholder = nativeAdPlaceholder;
        this.ok = ok;
        this.title = title;
        // container is the same object as root, exposed under a second name.
        this.container = root;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static DialogExitBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogExitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false and added by hand when asked; a null parent together
        // with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.diag_exit_with_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogExitBinding bind(View rootView) {
        Button cancel = rootView.findViewById(R.id.cancel);
        TextView message = rootView.findViewById(R.id.message);
        CardView nativeAdCard = rootView.findViewById(R.id.native_ad_card);
        FrameLayout nativeAdPlaceholder = rootView.findViewById(R.id.native_ad_placeholder);
        Button ok = rootView.findViewById(R.id.ok);
        TextView title = rootView.findViewById(R.id.title);
        if (cancel == null) {
            throw missing(rootView, R.id.cancel);
        }
        if (message == null) {
            throw missing(rootView, R.id.message);
        }
        if (nativeAdCard == null) {
            throw missing(rootView, R.id.native_ad_card);
        }
        if (nativeAdPlaceholder == null) {
            throw missing(rootView, R.id.native_ad_placeholder);
        }
        if (ok == null) {
            throw missing(rootView, R.id.ok);
        }
        if (title == null) {
            throw missing(rootView, R.id.title);
        }
        // The layout's root must be a ConstraintLayout, or the cast throws ClassCastException.
        return new DialogExitBinding(cancel, (ConstraintLayout) rootView, message, nativeAdCard, nativeAdPlaceholder, ok, title);
    }

    private static NullPointerException missing(View rootView, int id) {
        // The exception message is the fixed prefix followed by the full resource name of the
        // missing id.
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
