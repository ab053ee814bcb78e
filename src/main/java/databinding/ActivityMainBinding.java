/*
 * Holds the views of the main activity layout. Each one is looked up by id a single time, when the
 * layout is inflated.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pellania.coloreyes.R;

/** View binding of activity_main.xml. */
public final class ActivityMainBinding {
    public final DrawerLayout root;
    public final DrawerLayout drawerLayout;
    public final Toolbar toolbar;
    public final TextView toolbarTitle;
    public final SearchView toolbarSearch;
    public final RecyclerView rvToolbarHor;
    public final RecyclerView rvToolbarVer;
    public final View pleaseWaitScreen;
    public final NavigationView navView;

    private ActivityMainBinding(DrawerLayout root) {
        this.root = root;
        // The root is itself the drawer, so root and drawerLayout point to the same object.
        this.drawerLayout = root;
        // These lookups are not checked as in the dialog bindings, so a view missing from the
        // layout leaves its field null.
        this.toolbar = root.findViewById(R.id.toolbar);
        this.toolbarTitle = root.findViewById(R.id.toolbar_title);
        this.toolbarSearch = root.findViewById(R.id.toolbar_search);
        this.rvToolbarHor = root.findViewById(R.id.rv_toolbar_hor);
        this.rvToolbarVer = root.findViewById(R.id.rv_toolbar_ver);
        this.pleaseWaitScreen = root.findViewById(R.id.please_wait_screen);
        this.navView = root.findViewById(R.id.nav_view);
    }

    public DrawerLayout getRoot() {
        return root;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching; the cast throws ClassCastException if the
        // layout's root is not a DrawerLayout.
        return new ActivityMainBinding((DrawerLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
