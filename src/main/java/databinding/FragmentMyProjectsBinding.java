/*
 * Binds fragment_my_projects: the ConstraintLayout root, a text view and a RecyclerView. Both
 * inflate overloads lead to bind, which looks the two children up by ID and throws a
 * NullPointerException naming the first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.pellania.coloreyes.R;

/** View binding of fragment_my_projects.xml. */
public final class FragmentMyProjectsBinding {
    public final ConstraintLayout root;
    public final TextView noProjectsMessage;
    public final RecyclerView rvProjects;

    public FragmentMyProjectsBinding(ConstraintLayout root, TextView noProjectsMessage, RecyclerView rvProjects) {
        this.root = root;
        this.noProjectsMessage = noProjectsMessage;
        this.rvProjects = rvProjects;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentMyProjectsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflated unattached so the call returns the root. Attaching to parent is a separate step,
     * done only when attachToParent is true, and it then needs a non-null parent.
     */
    public static FragmentMyProjectsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_my_projects, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * noProjectsMessage is checked before rvProjects. The root must be a ConstraintLayout for the
     * cast.
     */
    public static FragmentMyProjectsBinding bind(View rootView) {
        TextView noProjectsMessage = rootView.findViewById(R.id.no_projects_message);
        RecyclerView rvProjects = rootView.findViewById(R.id.rv_projects);
        if (noProjectsMessage == null) {
            throw missing(rootView, R.id.no_projects_message);
        }
        if (rvProjects == null) {
            throw missing(rootView, R.id.rv_projects);
        }
        return new FragmentMyProjectsBinding((ConstraintLayout) rootView, noProjectsMessage, rvProjects);
    }

    /**
     * Gives bind an exception whose message ends with the absent ID's resource name.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
