/*
 * Renames a stored project. It shows progress, then writes the new title to the database on the IO
 * dispatcher. If the renamed project is the one open in the view model, its in-memory title is
 * changed too. Finally it hides progress and refreshes the one changed row.
 */
package app.media

import app.data.ProjectSummary
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.db.AppDb
import com.pellania.coloreyes.ui.fragments.MyProjectsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun renameProjectCoroutine(myProjectsFragment: MyProjectsFragment, position: Int, project: ProjectSummary, newName: String) {
    MainActivity.showProgress(myProjectsFragment.mainActivity)
    withContext(Dispatchers.IO) {
        val projectDb = AppDb.getInstance(myProjectsFragment.mainActivity)
        val storedProject = projectDb.getProjectDao().getById(project.id)
        storedProject.title = newName
        projectDb.getProjectDao().update(storedProject)
        // This keeps the open project's title the same as the stored one.
        if (myProjectsFragment.mainActivity.vm.currentProject != null && myProjectsFragment.mainActivity.vm.currentProject!!.id == project.id) {
            myProjectsFragment.mainActivity.vm.currentProject!!.title = newName
        }
    }
    // This runs after withContext returns, back on the caller's dispatcher.
    MainActivity.hideProgress(myProjectsFragment.mainActivity)
    val adapter = myProjectsFragment.adapter
    // Only the single row at position is redrawn.
    adapter.notifyItemRangeChanged(position, 1, null)
}
