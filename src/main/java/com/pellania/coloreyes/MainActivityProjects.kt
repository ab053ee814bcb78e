package com.pellania.coloreyes

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.actions.CreateThumbnailCoroutine
import app.actions.EyeViewModel
import app.actions.FileCopier
import app.actions.FileUtils
import app.actions.SaveProjectAction
import app.actions.ViewUtilsKt
import app.data.ProjectEntity
import app.dialog.FileNameDialog
import com.pellania.coloreyes.ui.fragments.MainFragment
import com.pellania.coloreyes.ui.fragments.MyProjectsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

// The project members of MainActivity: saving, the session file and the thumbnail.

/**
 * Writes a 256x256 thumbnail of the rendered photo into filesDir/thumbnails and returns its file
 * name, or null when no photo is loaded.
 */
suspend fun MainActivity.saveThumbnail(): String? {
    // Returns before any thumbnail work starts, so callers must handle a null name.
    if (vm.renderer == null) return null
    @Suppress("UNCHECKED_CAST")
    val thumbBmp = withContext(
        Dispatchers.Default,
        CreateThumbnailCoroutine(this, null) as suspend CoroutineScope.() -> Bitmap
    )
    // The millisecond timestamp keeps names from saves made at different moments apart.
    val thumbName = "thumb_${System.currentTimeMillis()}.png"
    val thumbFile = File(FileUtils.getThumbnailPath(this, thumbName))
    withContext(Dispatchers.IO) {
        // PNG is lossless, so Android ignores the quality argument of 100 for this format.
        FileOutputStream(thumbFile).use { thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    // This runs only after the IO block has finished writing. Nothing uses the bitmap after this
    // point.
    thumbBmp.recycle()
    return thumbName
}

/**
 * Copies the working folder (filesDir/currProj) into projFolder, sending the percent done to
 * onSavedCallback, and returns the project row for it. Blocking: call it off the main thread.
 */
fun MainActivity.createProjectInfo(
    projectName: String,
    projFolder: File,
    thumbFile: String?,
    onSavedCallback: (Int) -> Unit
): ProjectEntity {
    val copier = FileCopier()
    // The copy must finish first, because totalSize is only known afterwards.
    copier.copyFiles(FileUtils.getCurrentProjectDir(this), projFolder, onSavedCallback)
    val info = ProjectEntity()
    info.title = projectName
    info.projFolderName = projFolder.name
    info.thumbName = thumbFile
    info.size = copier.totalSize
    // The format deployProject reads: faces joined by "$", fields by ";": index, the four corners
    // and the centre as x;y ("null;null" when missing), rotation, then the flattened bounds.
    fun point(p: PointF?) = if (p == null) "null;null" else "${p.x};${p.y}"
    // An empty list gives an empty string. For example, a face with index 1 and only its centre
    // (5.0, 6.0) starts 1;null;null;null;null;null;null;null;null;5.0;6.0; and then the rotation.
    // Without bounds, nothing follows the rotation.
    info.detectedFaces = vm.faces.joinToString("$") { q ->
        listOf(q.index, point(q.topLeft), point(q.topRight), point(q.bottomRight), point(q.bottomLeft),
            point(q.center), q.rotation).joinToString(";") + (q.bounds?.let { ";" + it.flattenToString() } ?: "")
    }
    return info
}

/**
 * Writes the editor state into filesDir/currProj/session.txt as the JSON that
 * LoadTempProjectCoroutine reads back (see jsonToBundle).
 */
fun saveSession(activity: MainActivity) {
    // The selected eye as an index over the primary eyes, then the secondary eyes; -1 for none.
    var selEyeIdx = -1
    val pixmap = EyeViewModel.currentBitmap
    val selected = EyeViewModel.selectedFace
    if (pixmap != null && selected != null) {
        selEyeIdx = pixmap.primaryEyes.indexOf(selected)
        if (selEyeIdx == -1 && pixmap.secondaryEyes.indexOf(selected) != -1) {
            // For example, with 3 primary eyes and the selected eye second among the secondary
            // eyes, the index is 3 + 1 = 4.
            selEyeIdx = pixmap.primaryEyes.size + pixmap.secondaryEyes.indexOf(selected)
        }
    }
    val home = activity.findTopFragment(false) as? MainFragment
    val json = JSONObject()
    json.put("dstRectF", ViewUtilsKt.rectFToString(EyeViewModel.viewRect))
    json.put("saveChanges", EyeViewModel.hasUnsavedChanges)
    // This is false whenever the top fragment is not MainFragment.
    json.put("showResizer", home != null && home.vm.toolMode.value == 2)
    json.put("selEyeIdx", selEyeIdx)
    // Left out when no project is open. The order is id, folder, thumbnail, title. A null field is
    // written as the text null.
    activity.vm.currentProject?.let { p ->
        json.put("projectInfo", "${p.id}@%#${p.projFolderName}@%#${p.thumbName}@%#${p.title}")
    }
    // JSONObject writes a whole float such as 1.0 as 1, which would read back as an Int, so the
    // scale is written by hand to keep its decimal point.
    val text = json.toString().dropLast(1) + ",\"scaleFactor\":${EyeViewModel.screenScale}}"
    // Replaces any earlier session file, written as UTF-8.
    File(FileUtils.getCurrentProjectDir(activity), "session.txt").writeText(text)
}

/**
 * A flat JSON object as a Bundle: booleans, ints, longs and strings keep their type, and numbers
 * with a fraction become floats.
 */
fun MainActivity.Companion.jsonToBundle(json: JSONObject): Bundle {
    val bundle = Bundle()
    for (key in json.keys()) {
        // Int and Long must be tested before Number, or they would become floats. Doubles lose
        // precision as floats. Nested objects, arrays and JSONObject.NULL are skipped.
        when (val value = json.get(key)) {
            is Boolean -> bundle.putBoolean(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Number -> bundle.putFloat(key, value.toFloat())
            is String -> bundle.putString(key, value)
        }
    }
    return bundle
}

/**
 * Runs after projects were deleted: hides the wait screen and refreshes the toolbar of My projects.
 */
fun MainActivity.Companion.onProjectsChanged(activity: MainActivity) {
    MainActivity.hideProgress(activity)
    (activity.findTopFragment(false) as? MyProjectsFragment)?.updateMenuState(0)
}

/**
 * Asks for a name ("Project N" by default), then saves the work as a new project and runs onSaved
 * with the name. Does nothing while no photo is open.
 */
fun MainActivity.saveProjectAs(onSaved: ((String) -> Unit)?) {
    if (EyeViewModel.currentBitmap == null) return
    val dlg = FileNameDialog()
    dlg.isCancelable = true
    // Defaults to 1, so the first suggestion ends in 1. This code only reads the counter.
    dlg.initialText = "${getString(R.string.project)} ${ViewUtilsKt.getIntPref(this, "knp", 1)}"
    dlg.onConfirm = { name: String ->
        lifecycleScope.launch {
            SaveProjectAction(this@saveProjectAs, name, onSaved)()
        }
    }
    dlg.show(supportFragmentManager, "ProjectName")
}
