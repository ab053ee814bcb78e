package com.pellania.coloreyes

import app.actions.EyeViewModel
import app.actions.FileUtils
import com.pellania.coloreyes.db.AppDb
import app.data.ProjectDatabaseCallback
import j1.k_2
import kotlinx.coroutines.CoroutineScope
import java.io.File

class MainActivityStringCallback(private val callback: (() -> Unit)?): (String) -> Unit {
    override fun invoke(t: String) {
        callback?.invoke()
    }
}


/**
 * Coroutines
 */

class MainActivitySaveCoroutine(private val activity: MainActivity): suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        EyeViewModel.isDemoMode = false
        EyeViewModel.isCropping = false
        val dir = FileUtils.getProjectsDir(activity)
        // The processor and its folder name must already be set; the !! throws here if no project
        // is loaded.
        val meta = activity.getVm().processor!!
        val fileTime = meta.projFolderName!!
        val file = File(dir, fileTime)

        // Drop the previous thumbnail before a new one is written
        activity.getVm().processor?.thumbName?.let { thumbName ->
            val path = FileUtils.getThumbnailPath(activity, activity.getVm().processor!!.thumbName!!)
            // Deleting an old thumbnail that is no longer there is skipped, so a missing file does
            // not fail the save.
            File(path).also {
                if(it.exists()) it.delete()
            }
        }

        val thumbName = activity.saveThumbnail()

        val newData = activity.createProjectInfo(
            projectName =  activity.getVm().processor!!.title!!,
            projFolder = file,
            thumbFile = thumbName,
            onSavedCallback = MainActivityIntCallback(activity)
        )

        // Reusing the processor id makes the save overwrite the same project row instead of adding
        // a new one.
        newData.id = activity.getVm().processor!!.id

        // The database is built only when there is no instance or the existing one fails the k()
        // check. The check is done outside the lock, so two callers can both build one, and the
        // later assignment wins.
        if (AppDb.instance == null || !AppDb.instance!!.k()) {
            synchronized(AppDb::class.java) {
                val builder = k_2.a(
                    activity,
                    AppDb::class.java,
                    "appDb"
                )
                builder.a(ProjectDatabaseCallback())
                AppDb.instance = builder.c()
            }
        }
        val db = AppDb.instance!!
        db.getEyeDao().d(newData)
        // Runs before the insert, keyed by the same id, so the records from the current bitmap are
        // the ones left for this project.
        db.getProjectDao().a(newData.id)
        db.getProjectDao().insertAll(EyeViewModel.currentBitmap!!.toEyeRecords(newData.id))
    }

    class MainActivityIntCallback(private val activity: MainActivity): (Int) -> Unit {
        override operator fun invoke(lastSavedId: Int) {
            activity.getVm().modeLiveData.k(lastSavedId)
        }
    }
}
