package app.actions

import android.graphics.Bitmap
import apprater.EyeRecord
import com.pellania.coloreyes.MainActivity

class Pixmap(
    val bitmap: Bitmap,
    val imgPath: String,
    val name: String,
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
            eye.selected = r.selected
            if (eye.primary) {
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

        // Each eye's shape is recycled once all records are converted and linked; this covers
        // primary and secondary eyes alike.
        for (eye in primaryEyes) {
            eye.shape.recycle()
        }
        for (eye in secondaryEyes) {
            eye.shape.recycle()
        }
    }

    fun toEyeRecords(i: Int) : ArrayList<EyeRecord> {
        val allEyes = ArrayList<Eye>()
        allEyes.addAll(primaryEyes)
        allEyes.addAll(secondaryEyes)

        // Records list primary eyes first, then secondary ones. An eye is saved as selected only
        // when it has a link, so reloading relinks that pair.
        val records = allEyes.map { e ->
            EyeRecord(
                id = 0,
                projPixmapId = i,
                centerX = e.centerX,
                centerY = e.centerY,
                radius = e.radius,
                index = e.index,
                label = e.label,
                rect = rectFToString(e.rect),
                bounds = "${e.bounds.left};${e.bounds.top};${e.bounds.right};${e.bounds.bottom}",
                rotation = e.rotation,
                visible = e.visible,
                primary = e.primary,
                selected = (e.linked != null),
                shape = e.shape.toString())
        }
        return ArrayList(records)
    }

    // connects the given eye entity to the eye entity
    // with the same index in the other list
    // (primary <-> secondary) of this pixmap
    fun linkEye(eye: Eye) {
        // With no eye of the same index on the other side, linkedEye is null and eye.linked is
        // cleared.
        val linkedEye = if (primaryEyes.contains(eye)) {
            val res = secondaryEyes.find { it.index == eye.index }
            res
        } else {
            val res = primaryEyes.find { it.index == eye.index }
            res
        }

        linkedEye?.linked = eye
        eye.linked = linkedEye
        // The partner takes this eye's center and radius, so the pair start out matching.
        linkedEye?.centerX = eye.centerX
        linkedEye?.centerY = eye.centerY
        linkedEye?.radius = eye.radius
    }

    fun recycle() {
        // The bitmap and every eye are recycled, so this pixmap must not be drawn afterwards.
        bitmap.recycle()
        for (eye in primaryEyes) {
            eye.recycle()
        }
        for (eye in secondaryEyes) {
            eye.recycle()
        }
    }
}
