/*
 * Wraps the export dialog layout, whose only required child is the format spinner. inflate builds
 * the layout and bind checks that the spinner is present before building the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.pellania.coloreyes.R;

/** View binding of diag_export.xml. */
public final class DiagExportBinding {
    public final LinearLayout root;
    public final Spinner formatSpinner;

    public DiagExportBinding(LinearLayout root, Spinner formatSpinner) {
        this.root = root;
        this.formatSpinner = formatSpinner;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static DiagExportBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DiagExportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.diag_export, parent, false);
        // The root is added to parent only after inflation, so parent must be non-null whenever
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DiagExportBinding bind(View rootView) {
        Spinner formatSpinner = rootView.findViewById(R.id.format_spinner);
        // A missing spinner throws NullPointerException carrying the id's resource name. A wrong
        // layout therefore fails here at bind time rather than on first use of the field.
        if (formatSpinner == null) {
            throw missing(rootView, R.id.format_spinner);
        }
        return new DiagExportBinding((LinearLayout) rootView, formatSpinner);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
