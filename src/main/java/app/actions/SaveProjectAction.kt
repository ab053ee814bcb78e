/*
 * Saves the current work as a new named project, wrapped in showProgress and hideProgress. On the
 * IO dispatcher it clears the demo and unsaved flags, makes sure the shared AppDb is open, creates
 * the project folder and thumbnail, and inserts a project row. It then copies the session file
 * into the folder and stores the eye records under the new id. Progress from createProjectInfo is
 * posted to progressLiveData, and callback receives the name last.
 */
package app.actions

import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.R
import com.pellania.coloreyes.createProjectInfo
import com.pellania.coloreyes.db.AppDb
import com.pellania.coloreyes.saveSession
import com.pellania.coloreyes.saveThumbnail
import app.data.ProjectDatabaseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.room.Room
import java.io.File

class SaveProjectAction(private val activity: MainActivity, private val projectName: String, private val callback: ((String) -> Unit)?) {
    suspend operator fun invoke() {
        MainActivity.showProgress(activity)
        withContext(Dispatchers.IO) {
            EyeViewModel.isDemoMode = false
            EyeViewModel.hasUnsavedChanges = false
            // This is a double-checked open: the outer test skips locking when a database is
            // already open, and the inner test under the class lock stops two threads from both
            // building one.
            if (AppDb.instance == null || !AppDb.instance!!.isOpen) activity.let { synchronized(AppDb::class.java) { if (AppDb.instance == null || !AppDb.instance!!.isOpen) AppDb.instance = Room.databaseBuilder(it, AppDb::class.java, "appDb").addCallback(ProjectDatabaseCallback()).build() } }
            val db = AppDb.instance!!
            val sessionFileDir = FileUtils.createProjectFolder(activity, projectName)
            val imagePath = activity.saveThumbnail()
            val info = activity.createProjectInfo(projectName, sessionFileDir, imagePath, onSavedCallback = { progress -> activity.vm.progressLiveData.postValue(progress) })
            val id = db.getProjectDao().insert(info)
            // "knp" holds the number used for the next default name and starts at 1 when unset.
            // For example, at 3 with the name "<project string> 3", it becomes 4.
            val value = ViewUtilsKt.getIntPref(activity, "knp", 1)
            // Suppose that the name is the default name, but... the user may have changed it...
            if (projectName == "${activity.getString(R.string.project)} $value") {
                ViewUtilsKt.putIntPref(activity, "knp", value + 1)
            }
            // currentProject is read back from the row using the id that the insert returned.
            activity.vm.currentProject = db.getProjectDao().getSummaryById(id.toInt())
            val sessionFileSrc = File(FileUtils.getCurrentProjectDir(activity), "session.txt")
            val sessionFileDest = File(sessionFileDir, sessionFileSrc.name)
            // The session is saved before the copy, so the copy takes the session file as it
            // stands after saving.
            saveSession(activity)
            FileUtils.copyFile(sessionFileSrc, sessionFileDest)
            db.getEyeDao().insertAll(EyeViewModel.currentBitmap!!.toEyeRecords(id.toInt()))
        }
        MainActivity.hideProgress(activity)
        callback?.invoke(projectName)
    }
}
