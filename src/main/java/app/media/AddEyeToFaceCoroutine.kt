/*
 * Loads the eye bitmap for an image and passes it to the main fragment to build eyes on the
 * detected face. When both eyes are filled, the second gets its own pixel copy, so the two eyes
 * never share one bitmap object.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import app.detection.DetectedQuad
import com.pellania.coloreyes.ui.fragments.MainFragment

//[newEye] -1 fills only the first eye, 1 only the second, any other value both (the second gets a copy)
suspend fun addEyeToFace(mainFragment: MainFragment, imagePath: String, newEye: Int, face: DetectedQuad) {
    // The !! throws if no eye bitmap is returned for imagePath.
    val eyeBitmap = mainFragment.getEyeBitmap(imagePath)!!
    // A rect covering the whole bitmap is passed for both eyes.
    val eyeRect = Rect(0, 0, eyeBitmap.width, eyeBitmap.height)
    when (newEye) {
        -1 -> mainFragment.createEyesFromBitmaps(eyeBitmap, null, imagePath, null, face, true, eyeRect, eyeRect)
        1 -> mainFragment.createEyesFromBitmaps(null, eyeBitmap, null, imagePath, face, true, eyeRect, eyeRect)
        else -> {
            val newBmp = Bitmap.createBitmap(eyeBitmap.width, eyeBitmap.height, eyeBitmap.config)
            Canvas(newBmp).drawBitmap(eyeBitmap, 0f, 0f, null)
            mainFragment.createEyesFromBitmaps(eyeBitmap, newBmp, imagePath, imagePath, face, true, eyeRect, eyeRect)
        }
    }
}
