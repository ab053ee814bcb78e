package app.media

import androidx.lifecycle.lifecycleScope
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.ui.fragments.MyProjectsFragment
import kotlinx.coroutines.launch

/**
 * The Yes action of "Delete selected projects?": shows the wait screen and deletes the selected
 * projects.
 */
class DeleteSelectedAction(private val fragment: MyProjectsFragment) : () -> Unit {
    override fun invoke() {
        // The wait screen goes up on the calling thread before the launch.
        MainActivity.showProgress(fragment.mainActivity)
        // The deletion runs in the fragment's lifecycle scope and is cancelled if the fragment is
        // destroyed.
        fragment.lifecycleScope.launch {
            deleteSelectedProjects(fragment)
        }
    }
}
