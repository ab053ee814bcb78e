package app.media

import app.actions.EyeViewModel
import com.pellania.coloreyes.ui.fragments.MainFragment

/**
 * Applies the chosen eye image to the selected eye, which must not be null.
 */
class EyeImageChosenCoroutine(private val fragment: MainFragment, private val query: String) {

    suspend operator fun invoke() {

        val bitmap = fragment.getEyeBitmap(query)

        EyeViewModel.selectedFace!!.setBitmap(bitmap, query)
        EyeViewModel.currentBitmap!!
        val thisEye = EyeViewModel.selectedFace!!
        // A new image breaks the link in both directions, so the former partner no longer points
        // back at this eye.
        val linkedEye = thisEye.linkedEye
        if (linkedEye != null) {
            linkedEye.linkedEye = null
        }
        thisEye.linkedEye = null
        // The offset is reset so the new image starts centred, with no leftover shift.
        EyeViewModel.selectedFace!!.shiftX = 0
        EyeViewModel.selectedFace!!.shiftY = 0

        fragment.refreshRenderer()
        fragment.invalidateRender()
    }

}
