/*
 * Routes clicks on project rows by the clicked view's id. In multi-select mode, a row or checkbox
 * click toggles that row's checkbox. Otherwise, a row click goes to onItemClick. The more button
 * reports its row and itself to onMoreClick.
 */
package app.media

import android.view.View
import com.pellania.coloreyes.R

class ProjectRowClickListener(private val owner: ProjectsAdapter) : View.OnClickListener {
  override fun onClick(v: View) {
    val listener = owner.listener ?: return
    when (v.id) {

      R.id.row_play_video -> {
        if (owner.fragment.isMultiSelect) {
          val checkboxContainer = v.findViewById<View>(R.id.checkbox_cont)
          owner.toggleChecked(checkboxContainer)
        } else {
          listener.onItemClick(owner.positionOf(v))
        }
      }

      R.id.video_show_more -> {
        // The more button sits inside the row, so its parent is the row view whose position is
        // looked up.
        val clickedView = v.parent as View
        listener.onMoreClick(owner.positionOf(clickedView), v)
      }

      R.id.checkbox_cont -> {
        if (owner.fragment.isMultiSelect) {
          owner.toggleChecked(v)
        }
      }
    }
  }
}
