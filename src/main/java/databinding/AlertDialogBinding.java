/*
 * Gives typed access to the views of the custom alert dialog. inflate builds the view tree and
 * hands it to bind. bind looks up the five child views by id and throws on the first absent one,
 * so a binding it returns has every field non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import com.pellania.coloreyes.R;

/** View binding of diag_my_alert.xml. */
public final class AlertDialogBinding {
    public final LinearLayout root;
    public final AppCompatButton cancel;
    public final CheckBox checkbox;
    public final TextView message;
    public final AppCompatButton ok;
    public final TextView title;

    public AlertDialogBinding(LinearLayout root, AppCompatButton cancel, CheckBox checkbox, TextView message, AppCompatButton ok, TextView title) {
        this.root = root;
        this.cancel = cancel;
        this.checkbox = checkbox;
        this.message = message;
        this.ok = ok;
        this.title = title;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static AlertDialogBinding inflate(LayoutInflater inflater) {
        // With a null parent, the inflater does not apply layout params from the root element to
        // the root view.
        return inflate(inflater, null, false);
    }

    public static AlertDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added afterwards, so the inflated root is what gets
        // bound. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.diag_my_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AlertDialogBinding bind(View rootView) {
        AppCompatButton cancel = rootView.findViewById(R.id.cancel);
        CheckBox checkbox = rootView.findViewById(R.id.checkbox);
        TextView message = rootView.findViewById(R.id.message);
        AppCompatButton ok = rootView.findViewById(R.id.ok);
        TextView title = rootView.findViewById(R.id.title);
        // The checks run in this order, and only the first missing view is reported, by its
        // resource name.
        if (cancel == null) {
            throw missing(rootView, R.id.cancel);
        }
        if (checkbox == null) {
            throw missing(rootView, R.id.checkbox);
        }
        if (message == null) {
            throw missing(rootView, R.id.message);
        }
        if (ok == null) {
            throw missing(rootView, R.id.ok);
        }
        if (title == null) {
            throw missing(rootView, R.id.title);
        }
        // The cast requires the layout's root to be a LinearLayout, or it throws
        // ClassCastException.
        return new AlertDialogBinding((LinearLayout) rootView, cancel, checkbox, message, ok, title);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
