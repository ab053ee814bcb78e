/*
 * Binds diag_rename_item: a LinearLayout root and one EditText. inflate builds the tree and bind
 * finds the text field, throwing a NullPointerException if it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pellania.coloreyes.R;

/** View binding of diag_rename_item.xml. */
public final class RenameBinding {
    public final LinearLayout root;
    public final EditText title;

    public RenameBinding(LinearLayout root, EditText title) {
        this.root = root;
        this.title = title;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static RenameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Returns the inflated root, which is added to parent only when attachToParent is true.
     */
    public static RenameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.diag_rename_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The field is named title but is found under the ID title_input, so renaming one does not
     * rename the other. rootView must be a LinearLayout.
     */
    public static RenameBinding bind(View rootView) {
        EditText title = rootView.findViewById(R.id.title_input);
        if (title == null) {
            throw missing(rootView, R.id.title_input);
        }
        return new RenameBinding((LinearLayout) rootView, title);
    }

    /**
     * The message names the absent ID by its full resource name.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
