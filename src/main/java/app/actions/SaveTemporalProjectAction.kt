/*
 * Autosaves the current work into the reserved project row with id 1, under the name "temporal".
 * On the IO dispatcher it opens the shared AppDb if needed and clears the previous autosave's
 * folder. It then writes a new folder and updates the row, copies the session file, and replaces
 * the eye records stored under id 1. onDone runs only after all of this IO work has finished.
 */
package app.actions

import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.createProjectInfo
import com.pellania.coloreyes.db.AppDb
import com.pellania.coloreyes.saveSession
import app.data.ProjectDatabaseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.room.Room
import java.io.File

class SaveTemporalProjectAction(private val activity: MainActivity, private val onDone: (() -> Unit)?) {

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            // This uses the same double-checked build of the shared database as SaveProjectAction,
            // under the AppDb class lock.
            if (AppDb.instance == null || !AppDb.instance!!.isOpen) activity.let { synchronized(AppDb::class.java) { if (AppDb.instance == null || !AppDb.instance!!.isOpen) AppDb.instance = Room.databaseBuilder(it, AppDb::class.java, "appDb").addCallback(ProjectDatabaseCallback()).build() } }
            val db = AppDb.instance!!
            val projectName = "temporal"
            // The previous autosave's folder is removed first, so autosaves do not pile up.
            db.getProjectDao().getById(1).projFolderName?.let { old ->
                val oldDir = File(FileUtils.getProjectsDir(activity), old)
                FileUtils.deleteTree(oldDir)
                oldDir.delete()
            }
            val sessionFileDir = FileUtils.createProjectFolder(activity, projectName)
            val info = activity.createProjectInfo(projectName, sessionFileDir, "", onSavedCallback = { progress -> activity.vm.progressLiveData.postValue(progress) })
            // A fixed id makes the update overwrite the reserved temporary row instead of adding
            // new ones.
            info.id = 1
            db.getProjectDao().update(info)
            val sessionFileSrc = File(FileUtils.getCurrentProjectDir(activity), "session.txt")
            val sessionFileDest = File(sessionFileDir, sessionFileSrc.name)
            saveSession(activity)
            FileUtils.copyFile(sessionFileSrc, sessionFileDest)
            // The old records for id 1 are deleted first, so each autosave replaces that project's
            // eye records instead of adding to them.
            db.getEyeDao().deleteByProjectId(1)
            db.getEyeDao().insertAll(EyeViewModel.currentBitmap!!.toEyeRecords(1))
        }
        onDone?.invoke()
    }
}
