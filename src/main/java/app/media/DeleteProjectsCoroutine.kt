package app.media

import app.actions.EyeViewModel
import app.actions.FileUtils
import app.actions.showView
import app.data.ProjectSummary
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.db.AppDb
import com.pellania.coloreyes.onProjectsChanged
import com.pellania.coloreyes.ui.fragments.MyProjectsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** The launch block that Java callers start in the fragment's scope. */
class DeleteProjectsCoroutine(private val fragment: MyProjectsFragment) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    deleteSelectedProjects(fragment)
  }
}

suspend fun deleteSelectedProjects(fragment: MyProjectsFragment) {
  val indices = ArrayList<Int>()
  withContext(Dispatchers.IO) {
    val appDb = AppDb.getInstance(fragment.mainActivity)
    val eyeDao = appDb!!.getEyeDao()
    val projectDao = appDb.getProjectDao()
    // Walks the list backwards, so the indices collected are in descending order and removeAt
    // below does not shift the ones still to be removed.
    var index = fragment.projectsInfo.size - 1
    var item: ProjectSummary?
    while (index >= 0) {
      item = fragment.projectsInfo[index]
      if (item.isSelected) {
        //remove the eyes from the database; the item leaves the list on the main thread below
        // Eyes are deleted before the project record, and the record is deleted last, after the
        // folder and thumbnail files.
        eyeDao.deleteByProjectId(item.id)
        //reset the currentProject when the opened project is the one being deleted
        if (fragment.mainActivity.vm.currentProject != null &&
          fragment.mainActivity.vm.currentProject!!.id == item.id
        ) {
          // When the opened project is deleted, the currentProject is dropped and the demo and crop
          // flags are reset.
          EyeViewModel.isDemoMode = true
          EyeViewModel.hasUnsavedChanges = true
          fragment.mainActivity.vm.currentProject = null
        }
        //delete the project entire dir tree
        val parentDir = FileUtils.getProjectsDir(fragment.mainActivity)
        val projectDir = File(parentDir, item.projFolderName!!)
        if (projectDir.exists()) {
          FileUtils.deleteTree(projectDir)
          // The folder itself is deleted again here in case deleteTree leaves it behind.
          if (projectDir.exists()) projectDir.delete()
        }
        //delete the thumbnail
        val thumbPath = FileUtils.getThumbnailPath(fragment.mainActivity, item.thumbName!!)
        val thumbFile = File(thumbPath)
        if (thumbFile.exists()) thumbFile.delete()
        //finally delete the record from the database
        projectDao.deleteById(item.id)
        //add the position for later remove from the adapter
        indices.add(index)
      }
      --index
    }
  }
  val positions = indices.toIntArray()

  // This runs back on the caller's context after the IO block, so adapter and view updates happen
  // there.
  if (fragment.isMultiSelect) {
    fragment.exitMultiSelect()
  }
  for (i in positions) {
    fragment.projectsInfo.removeAt(i)
    fragment.adapter.notifyItemRangeRemoved(i, 1)
  }
  fragment.adapter.refreshAll()
  if (fragment.projectsInfo.size == 0) fragment.binding.noProjectsMessage.showView()
  MainActivity.onProjectsChanged(fragment.mainActivity)
}
