/*
 * Restores the temporary project. With progress shown, deployTemporalProject runs on the IO
 * dispatcher. If a current bitmap exists afterwards, a saved session bundle is read from
 * currProj/session.txt and copied into EyeViewModel and the activity's view model. The saved eye
 * index is then turned into a selected eye, and a tool mode is chosen before the progress is
 * hidden.
 */
package app.media

import android.content.Context
import android.os.Bundle
import app.actions.EyeViewModel
import app.actions.deployTemporalProject
import app.actions.parseRectF
import app.data.ProjectSummary
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.jsonToBundle
import com.pellania.coloreyes.ui.fragments.MainFragment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class LoadTempProjectCoroutine(private val fragment: MainFragment) {

    suspend operator fun invoke() {
        MainActivity.showProgress(fragment.mainActivity)
        val mainActivity = fragment.mainActivity
        withContext(Dispatchers.IO) {
            deployTemporalProject(mainActivity)
        }
        var showResizer = false
        if (EyeViewModel.currentBitmap != null) {
            // Read the saved session state of the temporary project, if there is one
            val context: Context = fragment.mainActivity
            // Any failure while reading or parsing the session leaves savedState null, so the
            // current values stay in place.
            val savedState: Bundle? = try {
                val projectDir = File(context.filesDir, "currProj")
                // The folder is created when missing, so later writes to the project folder find
                // it.
                if (!projectDir.exists()) {
                    projectDir.mkdir()
                }
                val sessionFile = File(projectDir, "session.txt")
                if (sessionFile.exists()) {
                    val sessionText = sessionFile.readText()
                    MainActivity.jsonToBundle(JSONObject(sessionText))
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            savedState?.let { bundle ->
                val activity = fragment.mainActivity
                val restoredDstRect = bundle.getString("dstRectF", null)
                restoredDstRect?.let { props ->
                    EyeViewModel.viewRect.set(parseRectF(props))
                }
                // If the key is missing, the current unsaved flag is kept; the same value is
                // written to both isDemoMode and hasUnsavedChanges.
                val savedChanges = bundle.getBoolean("saveChanges", EyeViewModel.hasUnsavedChanges)
                EyeViewModel.isDemoMode = savedChanges
                EyeViewModel.hasUnsavedChanges = savedChanges
                EyeViewModel.screenScale =
                    bundle.getFloat("scaleFactor", EyeViewModel.screenScale)
                showResizer = bundle.getBoolean("showResizer", false)
                // A missing key gives -1, which skips the eye lookup below.
                activity.vm.selectedIndex = bundle.getInt("selEyeIdx", -1)
                val restoredProjectInfo = bundle.getString("projectInfo", null)
                restoredProjectInfo?.let { pinfo ->
                    val projectInfo = ProjectSummary()
                    activity.vm.currentProject = projectInfo
                    // The summary is four fields joined by "@%#": id, folder name, thumbnail name
                    // and title, where the text "null" becomes a real null. For
                    // "7@%#p7@%#null@%#Eyes", id is 7 and thumbName is null.
                    val props = pinfo.split("@%#")
                    projectInfo.id = props[0].toInt()
                    projectInfo.projFolderName = if (props[1] == "null") null else props[1]
                    projectInfo.thumbName = if (props[2] == "null") null else props[2]
                    projectInfo.title = if (props[3] == "null") null else props[3]
                }
            }
            // Indices run through the primary eyes first, then the secondary ones: with 2 primary
            // eyes, index 3 picks secondaryEyes[1].
            if (fragment.mainActivity.vm.selectedIndex != -1) {
                EyeViewModel.selectedFace =
                    if (fragment.mainActivity.vm.selectedIndex >= EyeViewModel.currentBitmap!!.primaryEyes.size)
                        (EyeViewModel.currentBitmap!!.secondaryEyes[
                                fragment.mainActivity.vm.selectedIndex - EyeViewModel.currentBitmap!!.primaryEyes.size])
                    else EyeViewModel.currentBitmap!!.primaryEyes[fragment.mainActivity.vm.selectedIndex]
            }
            // With an eye selected, the saved showResizer flag picks tool mode 2 over 3; with no
            // eye but a bitmap, mode 1 is set.
            if (EyeViewModel.selectedFace != null) {
                if (showResizer)
                    fragment.vm.setToolMode(2)
                else {
                    fragment.vm.setToolMode(3)
                }
            }
            else if (EyeViewModel.currentBitmap != null)
                fragment.vm.setToolMode(1)
            else fragment.vm.setToolMode(0)
        }
        MainActivity.hideProgress(fragment.mainActivity)
    }

}
