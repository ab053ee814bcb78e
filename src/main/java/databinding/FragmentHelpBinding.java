/*
 * Binds fragment_help: its ScrollView root and the two text views it must contain. Both inflate
 * overloads end in bind, which looks these views up by ID and stops with a NullPointerException at
 * the first absent one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellania.coloreyes.R;

/** View binding of fragment_help.xml. */
public final class FragmentHelpBinding {
    public final ScrollView root;
    public final TextView exampleOfUse;
    public final TextView privacyPolicy;

    public FragmentHelpBinding(ScrollView root, TextView exampleOfUse, TextView privacyPolicy) {
        this.root = root;
        this.exampleOfUse = exampleOfUse;
        this.privacyPolicy = privacyPolicy;
    }

    public ScrollView getRoot() {
        return root;
    }

    public static FragmentHelpBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent, when given, only lends layout params during inflation. The view is added to it
     * afterwards, and only if attachToParent is true.
     */
    public static FragmentHelpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * exampleOfUse is checked before privacyPolicy. A root that is not a ScrollView fails the
     * final cast.
     */
    public static FragmentHelpBinding bind(View rootView) {
        TextView exampleOfUse = rootView.findViewById(R.id.example_of_use);
        TextView privacyPolicy = rootView.findViewById(R.id.privacy_policy);
        if (exampleOfUse == null) {
            throw missing(rootView, R.id.example_of_use);
        }
        if (privacyPolicy == null) {
            throw missing(rootView, R.id.privacy_policy);
        }
        return new FragmentHelpBinding((ScrollView) rootView, exampleOfUse, privacyPolicy);
    }

    /**
     * Returns, not throws, the exception, with the ID's full resource name appended to the
     * message.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
