/*
 * Undoable step that switches one eye's iris image between a previous and a current name. redo
 * loads the current image, sets it and breaks the link between the eye and its partner on both
 * sides; undo restores the previous image and, when saveHistory is set, links the eye again. Both
 * work inside the fragment's lifecycle scope, do nothing when the fragment or the bitmap is
 * missing, and then rebuild and redraw the renderer.
 */
package app.task

import androidx.lifecycle.lifecycleScope
import app.actions.Eye
import app.actions.EyeViewModel
import app.actions.FileUtils
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.ui.fragments.MainFragment
import history.HistoryTask
import kotlinx.coroutines.launch

class ChangeEyeIrisTask(
    activity: MainActivity,
    val eye: Eye,
    val prevEyeName: String,
    val currEyeName: String,
    val saveHistory: Boolean
) : HistoryTask(activity) {

    override fun redo() {
        val fragment: MainFragment? = getMainFragment()
        if (fragment != null) {
            fragment.lifecycleScope.launch {
                val eyeBitmap = fragment.getEyeBitmap(currEyeName) ?: return@launch
                eye.setIris(eyeBitmap, currEyeName)
                EyeViewModel.currentBitmap!!
                if (eye.linkedEye != null) {
                    // Clearing the partner's reference first leaves neither eye pointing at the
                    // other.
                    eye.linkedEye?.linkedEye = null
                }
                eye.linkedEye = null
                fragment.refreshRenderer()
                fragment.invalidateRender()
            }
        }
    }

    override fun undo() {
        val fragment: MainFragment? = getMainFragment()
        if (fragment != null) {
            fragment.lifecycleScope.launch {
                // An eye cut from the photo (no name) is cut again, as EyeRecord.toEye does.
                val eyeBitmap = (if (prevEyeName.isEmpty()) FileUtils.cropBitmap(eye.clipRect, EyeViewModel.currentBitmap!!.bitmap)
                    else fragment.getEyeBitmap(prevEyeName)) ?: return@launch
                eye.setIris(eyeBitmap, prevEyeName)
                // isImage follows whether a name was given.
                eye.isImage = prevEyeName.isNotEmpty()
                if (saveHistory) {
                    EyeViewModel.currentBitmap!!.linkEye(eye)
                }
                fragment.refreshRenderer()
                fragment.invalidateRender()
            }
        }
    }
}
