package screen

import android.view.Gravity
import android.widget.Toast
import app.media.AppUtils
import com.pellania.coloreyes.R
import com.pellania.coloreyes.ui.fragments.MainFragment

/**
 * Runs after the drawer's Save: a "Saved" toast, then the title shows the project's name.
 */
class SaveProjectAction(private val fragment: MainFragment) : () -> Unit {
    override fun invoke() {
        val activity = fragment.mainActivity
        AppUtils.showToast(
            activity, 56,
            Toast.makeText(activity, activity.getString(R.string.saved), Toast.LENGTH_SHORT),
            Gravity.TOP, 0
        )
        // With no fragment view there is no title to update, so a save that finishes after the
        // view is gone only shows the toast.
        if (fragment.view != null) {
            fragment.updateTitle()
        }
    }
}
