package app.media

import androidx.lifecycle.lifecycleScope
import app.detection.DetectedQuad
import com.pellania.coloreyes.ui.fragments.MainFragment
import dialogs.MyEyesDialog
import kotlinx.coroutines.launch

/**
 * Receives the face for an eye image picked in MyEyesDialog and puts the image on its eyes; the
 * crop entry cuts the eyes out of the photo instead.
 */
class EyePickerCallback(
    private val fragment: MainFragment,
    private val path: String,
    private val newEye: Int
) : (DetectedQuad) -> Unit {
    override fun invoke(face: DetectedQuad) {
        // CROP is a marker value of path, not a file name, and is compared by equality.
        if (path == MyEyesDialog.CROP) {
            fragment.createEyesFromFace(face)
        } else {
            // Adding the eye image runs in a coroutine tied to the fragment; cropping runs at
            // once.
            fragment.lifecycleScope.launch { addEyeToFace(fragment, path, newEye, face) }
        }
    }
}
