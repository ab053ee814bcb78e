/*
 * Holds typed references to the views of the diag_project_name layout. Either inflate overload
 * builds the view tree and passes its root to bind, which looks up each required child by ID and
 * stores them in final fields. A missing child stops binding with a NullPointerException that
 * names it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.pellania.coloreyes.R;

/** View binding of diag_project_name.xml. */
public final class FileNameBinding {
    public final LinearLayout root;
    public final ImageButton cancel;
    public final EditText fileName;
    public final LinearLayout fileNameCont;
    public final ImageButton ok;

    public FileNameBinding(LinearLayout root, ImageButton cancel, EditText fileName, LinearLayout fileNameCont, ImageButton ok) {
        this.root = root;
        this.cancel = cancel;
        this.fileName = fileName;
        this.fileNameCont = fileNameCont;
        this.ok = ok;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static FileNameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told not to attach, so it returns the layout's own root rather than parent,
     * which is what bind needs. parent still supplies layout params, and attaching is done by hand
     * afterwards. attachToParent true needs a non-null parent.
     */
    public static FileNameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.diag_project_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * All four lookups run before any check, and the checks go in field order, so only the first
     * absent ID is reported. rootView must itself be a LinearLayout, or the final cast throws
     * ClassCastException.
     */
    public static FileNameBinding bind(View rootView) {
        ImageButton cancel = rootView.findViewById(R.id.cancel);
        EditText fileName = rootView.findViewById(R.id.file_name);
        LinearLayout fileNameCont = rootView.findViewById(R.id.file_name_cont);
        ImageButton ok = rootView.findViewById(R.id.ok);
        if (cancel == null) {
            throw missing(rootView, R.id.cancel);
        }
        if (fileName == null) {
            throw missing(rootView, R.id.file_name);
        }
        if (fileNameCont == null) {
            throw missing(rootView, R.id.file_name_cont);
        }
        if (ok == null) {
            throw missing(rootView, R.id.ok);
        }
        return new FileNameBinding((LinearLayout) rootView, cancel, fileName, fileNameCont, ok);
    }

    /**
     * Returns rather than throws, so callers can write throw missing(...). The message ends with
     * the ID's full resource name in package:type/entry form, such as one ending in id/cancel.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
