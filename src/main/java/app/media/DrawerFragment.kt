package app.media

import android.view.MenuItem
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.actions.EyeViewModel
import app.actions.MyAction
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.ui.fragments.MainFragment

//This kind of fragments use its main activity drawers
open class DrawerFragment() : Fragment() {

    /**
     * Registers or replaces the drawer entry keyed by id, so adding an id twice keeps only the
     * latest caption and icon.
     */
    val addMenuItem: (Int, Int, Int) -> Unit = { id: Int, caption: Int, icon: Int ->
        mainActivity.menuItems[id] = MyAction(id, icon, caption)
    }

    override fun onResume() {
        super.onResume()
        // The main fragment shows the drawer button, and swiping opens the drawer while no overlay
        // shows; any other top fragment locks it closed and shows a back icon.
        if (mainActivity.findTopFragment(false) is MainFragment) {
            if (!EyeViewModel.showOverlay) {
                mainActivity.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
            mainActivity.setBackIcon(false)
        } else {
            mainActivity.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            mainActivity.setBackIcon(true)
        }
    }

    open fun openDrawer() {
    }

    fun hideMenuItems() {
        // Hides every entry but keeps them in the map, unlike resetMenuItems, which drops them all.
        for ((key, value) in mainActivity.menuItems) {
            value.visible = false
        }
    }

    open fun resetMenuItems() {
        mainActivity.menuItems.clear()
    }

    open fun onDrawerItemSelected(item: MenuItem) {
    }

    open fun onPermissionDenied(requestCode: Int) {
    }

    open fun onPermissionGranted(requestCode: Int) {
    }

    /**
     * Throws ClassCastException if the fragment is detached or hosted by another activity, since
     * activity is then null or a different type.
     */
    val mainActivity: MainActivity
        get() = activity as MainActivity

    open fun onBackPressed() {
        mainActivity.handleDeepLink()
    }

    open fun onSearchQueryChanged(query: String?) {}

    open fun onActionClicked(actionId: Int) {}
}
