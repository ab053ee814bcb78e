/*
 * Opens the app database if it is closed, replaces the current-project folder with a copy of the
 * given project's folder, and rebuilds the photo, its eyes and any saved face quads from it. The
 * steps must run in this order. The copied files have to be in place before PhotoSetupCoroutine
 * runs. EyeViewModel.currentBitmap is only read after that setup, and it must not be null by then.
 * The renderer is refreshed last, once every eye and face has been restored.
 */
package app.actions

import android.graphics.PointF
import android.graphics.Rect
import androidx.room.Room
import app.data.ProjectDatabaseCallback
import app.data.ProjectEntity
import app.detection.DetectedQuad
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.db.AppDb
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deployProject(activity: MainActivity, project: ProjectEntity) {
    // 1. Make sure database is loaded
    val appDb = AppDb.instance
    if (appDb == null || !appDb.isOpen) {
        synchronized(AppDb::class.java) {
            // The check is repeated inside the lock so that when several callers find the database
            // closed, only the first one builds a new instance.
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
    val db = AppDb.instance!!

    // 2. Copy project folder to current-project
    val projSourceFolder = FileUtils.getProjectsDir(activity)
    val folder = File(projSourceFolder, project.projFolderName!!)
    val destDir = FileUtils.getCurrentProjectDir(activity)
    // The old contents are removed first so that no file from a previously deployed project stays
    // next to the copied ones.
    FileUtils.deleteTree(destDir)
    // Progress uses postValue because this function may run off the main thread.
    FileCopier().copyFiles(folder, destDir) { value ->
        activity.vm.progressLiveData.postValue(value)
    }

    // 3. Add the eye entities to the current pixmap
    val vm = activity.vm
    withContext(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        (PhotoSetupCoroutine(vm, null) as suspend CoroutineScope.() -> Unit)(this)
    }

    var eyeRecords = db.getEyeDao().getByProjectId(project.id)
    val pixmap = EyeViewModel.currentBitmap!!

    pixmap.addEyeEntities(activity, eyeRecords)

    // 4. Load faces list if exists
    project.detectedFaces?.let { faceString ->
        vm.faces.clear()
        // Quads are separated by '$' and fields by ';'. The fields are the index, then four
        // corners and a centre as x;y pairs, then the rotation, then optional bounds. A missing
        // point writes "null" in its x slot, but each point still keeps two fixed positions.
        faceString.split("$").mapNotNullTo(vm.faces) { quadString ->
            if (quadString.isEmpty() || quadString == "null") {
                null
            } else {
                val parts = quadString.split(";")
                val index = parts[0].toInt()
                val topLeft = if (parts[1] != "null") PointF(parts[1].toFloat(), parts[2].toFloat()) else null
                val topRight = if (parts[3] != "null") PointF(parts[3].toFloat(), parts[4].toFloat()) else null
                val bottomRight = if (parts[5] != "null") PointF(parts[5].toFloat(), parts[6].toFloat()) else null
                val bottomLeft = if (parts[7] != "null") PointF(parts[7].toFloat(), parts[8].toFloat()) else null
                val center = if (parts[9] != "null") PointF(parts[9].toFloat(), parts[10].toFloat()) else null
                val rotation = parts[11].toFloat()
                // A quad string with only 12 fields gets an empty Rect as its bounds.
                val bounds = if (parts.size >= 13) {
                    Rect.unflattenFromString(parts[12])
                } else {
                    Rect()
                }
                DetectedQuad(index, topLeft, topRight, bottomRight, bottomLeft, center, rotation, bounds!!)
            }
        }
    }

    activity.vm.renderer!!.updateAll()
}
