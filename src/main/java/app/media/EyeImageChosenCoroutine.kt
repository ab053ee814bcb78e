/*
 * Loads the bitmap at imagePath through the fragment and sets it as the iris of the selected eye.
 * It then unlinks that eye from its partner, sets hue and lum to 0, and asks the fragment to
 * refresh the renderer and redraw.
 */
package app.media

import app.actions.EyeViewModel
import com.pellania.coloreyes.ui.fragments.MainFragment
import kotlinx.coroutines.CoroutineScope

class EyeImageChosenCoroutine(private val fragment: MainFragment, private val imagePath: String) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {

        val bitmap = fragment.getEyeBitmap(imagePath)!!

        EyeViewModel.selectedFace!!.setIris(bitmap, imagePath)
        EyeViewModel.currentBitmap!!
        val thisEye = EyeViewModel.selectedFace!!
        // The link is cleared on both sides, so neither eye still points at the other.
        val linkedEye = thisEye.linkedEye
        if (linkedEye != null) {
            linkedEye.linkedEye = null
        }
        thisEye.linkedEye = null
        // The colour shift is reset so the new image starts with its own colours.
        EyeViewModel.selectedFace!!.hue = 0
        EyeViewModel.selectedFace!!.lum = 0

        fragment.refreshRenderer()
        fragment.invalidateRender()
    }

}
