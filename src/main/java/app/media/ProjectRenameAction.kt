package app.media

import androidx.lifecycle.lifecycleScope
import app.data.ProjectSummary
import com.pellania.coloreyes.ui.fragments.MyProjectsFragment
import kotlinx.coroutines.launch

/**
 * The confirm action of the rename dialog: the row's title changes at once and the database row
 * is renamed in the background.
 */
class ProjectRenameAction(
    private val project: ProjectSummary,
    private val fragment: MyProjectsFragment,
    private val position: Int
) : (String) -> Unit {
    override fun invoke(newName: String) {
        // Set on the calling thread before the launch, so the row shows the new name at once.
        project.title = newName
        // The database rename is cancelled if the fragment is destroyed, and the new title stays
        // set.
        fragment.lifecycleScope.launch {
            renameProjectCoroutine(fragment, position, project, newName)
        }
    }
}
