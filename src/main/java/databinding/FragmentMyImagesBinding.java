/*
 * Binds fragment_my_images: the ConstraintLayout root, a message text view and a RecyclerView,
 * found by ID in bind after inflate builds the tree. If either child is absent, binding throws a
 * NullPointerException naming it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.pellania.coloreyes.R;

/** View binding of fragment_my_images.xml. */
public final class FragmentMyImagesBinding {
    public final ConstraintLayout root;
    public final TextView noItemsMessage;
    public final RecyclerView recyclerView;

    public FragmentMyImagesBinding(ConstraintLayout root, TextView noItemsMessage, RecyclerView recyclerView) {
        this.root = root;
        this.noItemsMessage = noItemsMessage;
        this.recyclerView = recyclerView;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentMyImagesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated unattached so the root, not parent, comes back. It is added to parent
     * afterwards only if attachToParent is true.
     */
    public static FragmentMyImagesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_my_images, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * noItemsMessage is checked before recyclerView. A root of another class than ConstraintLayout
     * fails the final cast.
     */
    public static FragmentMyImagesBinding bind(View rootView) {
        TextView noItemsMessage = rootView.findViewById(R.id.no_items_message);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        if (noItemsMessage == null) {
            throw missing(rootView, R.id.no_items_message);
        }
        if (recyclerView == null) {
            throw missing(rootView, R.id.recycler_view);
        }
        return new FragmentMyImagesBinding((ConstraintLayout) rootView, noItemsMessage, recyclerView);
    }

    /**
     * The message appends the full resource name of the absent ID.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
