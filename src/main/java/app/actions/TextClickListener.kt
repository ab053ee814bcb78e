/*
 * Handles clicks on a TextView only while the top fragment is a MainFragment, showing the view's
 * text through showFinalAlertDialog. Empty text shows nothing.
 */
package app.actions

import android.view.View
import android.widget.TextView
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.ui.fragments.MainFragment

class TextClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val fragment = activity.findTopFragment(true)
        if (fragment is MainFragment) {
            // The cast means this listener must be attached only to TextView instances.
            val txt = v as TextView
            if (txt.text.toString().isNotEmpty()) {
                ViewUtilsKt.showFinalAlertDialog(activity, null, txt.text.toString(), null)
            }
        }
    }

}
