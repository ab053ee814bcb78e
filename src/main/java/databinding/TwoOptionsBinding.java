/*
 * Binds diag_two_options: a LinearLayout root holding two buttons, a title text view and the
 * layout around it. inflate creates the tree and bind resolves all four children by ID into final
 * fields. The first child that cannot be found stops binding with a NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellania.coloreyes.R;

/** View binding of diag_two_options.xml. */
public final class TwoOptionsBinding {
    public final LinearLayout root;
    public final Button option1;
    public final Button option2;
    public final TextView title;
    public final LinearLayout titleCont;

    public TwoOptionsBinding(LinearLayout root, Button option1, Button option2, TextView title, LinearLayout titleCont) {
        this.root = root;
        this.option1 = option1;
        this.option2 = option2;
        this.title = title;
        this.titleCont = titleCont;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static TwoOptionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies layout params during inflation, so the root is returned. The root is
     * attached afterwards when attachToParent is true, which requires a non-null parent.
     */
    public static TwoOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.diag_two_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * All four lookups run before any check, and checks go option1, option2, title, titleCont, so
     * only the first absent one is reported. A root that is not a LinearLayout fails the final
     * cast.
     */
    public static TwoOptionsBinding bind(View rootView) {
        Button option1 = rootView.findViewById(R.id.option1);
        Button option2 = rootView.findViewById(R.id.option2);
        TextView title = rootView.findViewById(R.id.title);
        LinearLayout titleCont = rootView.findViewById(R.id.title_cont);
        if (option1 == null) {
            throw missing(rootView, R.id.option1);
        }
        if (option2 == null) {
            throw missing(rootView, R.id.option2);
        }
        if (title == null) {
            throw missing(rootView, R.id.title);
        }
        if (titleCont == null) {
            throw missing(rootView, R.id.title_cont);
        }
        return new TwoOptionsBinding((LinearLayout) rootView, option1, option2, title, titleCont);
    }

    /**
     * Returns the exception for bind to throw, with the absent ID's full resource name in the
     * message.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
