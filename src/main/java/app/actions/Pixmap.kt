package app.actions

import android.graphics.Bitmap
import apprater.EyeRecord
import com.pellania.coloreyes.MainActivity

/**
 * The current photo and its eyes. imgPath is the photo's file and mimeType its MIME type, for example
 * "image/png".
 */
class Pixmap(
    val bitmap: Bitmap,
    val imgPath: String,
    val mimeType: String,
) {
    var primaryEyes = ArrayList<Eye>()

    var secondaryEyes = ArrayList<Eye>()

    fun getWidth() : Int {
        return bitmap.getWidth()
    }

    fun getHeight() : Int {
        return bitmap.getHeight()
    }

    suspend fun addEyeEntities(activity: MainActivity, records: List<EyeRecord>) {
        for (r in records) {
            val eye = r.toEye(activity, this)
            eye.selected = r.linked
            if (eye.isPrimary) {
                primaryEyes.add(eye)
            } else {
                secondaryEyes.add(eye)
            }
        }

        // Linking runs only after both lists are filled, since linkEye searches the other list for
        // an eye with the same index.
        for (eye in primaryEyes) {
            if (eye.selected) {
                linkEye(eye)
            }
        }
    }

    fun toEyeRecords(projectId: Int) : ArrayList<EyeRecord> {
        val allEyes = ArrayList<Eye>()
        allEyes.addAll(primaryEyes)
        allEyes.addAll(secondaryEyes)

        // Records list primary eyes first, then secondary ones. An eye is saved as linked only
        // when it has a link, so reloading relinks that pair.
        val records = allEyes.map { e ->
            EyeRecord(
                id = 0,
                projectId = projectId,
                hue = e.hue,
                lum = e.lum,
                alpha = e.opacity,
                faceId = e.index,
                eyeName = e.name,
                rectF = ViewUtilsKt.rectFToString(e.bounds),
                origRect = "${e.clipRect.left};${e.clipRect.top};${e.clipRect.right};${e.clipRect.bottom}",
                faceAngle = e.rotation,
                isImage = e.isImage,
                isLeft = e.isPrimary,
                linked = (e.linkedEye != null),
                irisContour = e.shape.toString())
        }
        return ArrayList(records)
    }

    // connects the given eye entity to the eye entity
    // with the same index in the other list
    // (primary <-> secondary) of this pixmap
    fun linkEye(eye: Eye) {
        // With no eye of the same index on the other side, linkedEye is null and eye.linkedEye is
        // cleared.
        val linkedEye = if (primaryEyes.contains(eye)) {
            val res = secondaryEyes.find { it.index == eye.index }
            res
        } else {
            val res = primaryEyes.find { it.index == eye.index }
            res
        }

        linkedEye?.linkedEye = eye
        eye.linkedEye = linkedEye
        // The partner takes this eye's colour and opacity, so the pair start out matching.
        linkedEye?.hue = eye.hue
        linkedEye?.lum = eye.lum
        linkedEye?.opacity = eye.opacity
    }

    fun recycle() {
        // The bitmap and every eye are recycled, so this pixmap must not be drawn afterwards.
        bitmap.recycle()
        for (eye in primaryEyes) {
            eye.release()
        }
        for (eye in secondaryEyes) {
            eye.release()
        }
    }
}

/**
 * Rebuilds the saved eye on pixmap, which must be EyeViewModel.currentBitmap because the outline
 * is normalised to it. An eye image is loaded again by its name; an eye cut from the photo is cut
 * again at origRect.
 */
suspend fun EyeRecord.toEye(activity: MainActivity, pixmap: Pixmap): Eye {
    val clipRect = ViewUtilsKt.parseRect(origRect)
    val bmp = if (isImage) {
        FileUtils.getEyeBitmapFromAssets(activity, eyeName) as Bitmap
    } else {
        FileUtils.cropBitmap(clipRect, pixmap.bitmap)
    }
    val points = irisContour.split(",").map { it.toFloat() }.toFloatArray()
    val eye = Eye(faceId, bmp, eyeName, ViewUtilsKt.parseRectF(rectF), clipRect, faceAngle, isImage, isLeft, EyeOutline(points))
    eye.hue = hue
    eye.lum = lum
    eye.opacity = alpha
    return eye
}
