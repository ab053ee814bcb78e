/*
 * Opens the app database in the same guarded way as deployProject, then loads the project stored
 * under id 1 and deploys it when that lookup returns something.
 */
package app.actions

import androidx.room.Room
import app.data.ProjectDatabaseCallback
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.db.AppDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deployTemporalProject(activity: MainActivity) {
    // 1. Make sure database is loaded
    val appDb = AppDb.instance
    if (appDb == null || !appDb.isOpen) {
        synchronized(AppDb::class.java) {
            if (AppDb.instance == null || !AppDb.instance!!.isOpen)
            AppDb.instance =
                Room.databaseBuilder(
                    activity,
                    AppDb::class.java,
                    "appDb"
                ).addCallback(
                    ProjectDatabaseCallback()
                ).build()
        }
    }

    // 2. Load project from object in the
    //    projects table with id = 1
    val project = AppDb.instance!!.getProjectDao().getById(1)
    if (project.size > 0) {
        // The deployment runs on Dispatchers.Default, and deployProject still moves its photo
        // setup onto Dispatchers.IO.
        withContext(Dispatchers.Default) {
            deployProject(activity, project)
        }
    }
}
