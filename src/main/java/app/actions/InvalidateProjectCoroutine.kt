/*
 * Resets project 1 on the IO dispatcher by setting its size to zero and deleting its eye rows.
 * Before that, it opens the shared Room database if there is none or it is closed.
 */
package app.actions

import androidx.room.Room
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.db.AppDb
import app.data.ProjectDatabaseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun invalidateProjectCoroutine(activity: MainActivity) {
    withContext(Dispatchers.IO) {
        if (AppDb.instance == null || !(AppDb.instance!!.isOpen)) {
            // The check is repeated under the class lock, so two callers that both saw no open
            // database cannot both build one.
            synchronized(AppDb::class.java) {
                if (AppDb.instance == null || !(AppDb.instance!!.isOpen))
                AppDb.instance = Room
                    .databaseBuilder(activity, AppDb::class.java, "appDb")
                    .addCallback(ProjectDatabaseCallback())
                    .build()
            }
        }
        val projectDao = AppDb.instance!!.getProjectDao()
        val project = projectDao.getById(1)
        // Clears the size on row 1, so it is not restored, then deletes its eye rows.
        project.size = 0L
        projectDao.update(project)
        AppDb.instance!!.getEyeDao().deleteByProjectId(1)
    }
}
