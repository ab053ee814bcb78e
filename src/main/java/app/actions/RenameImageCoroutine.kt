/*
 * Renames an image on the IO dispatcher while a progress indicator is shown. An item with id -1 is
 * renamed as a plain file next to its old path. Any other item gets a new MediaStore display name.
 * A result of 0 shows an error. A successful file rename reloads the list when the top fragment is
 * MyImagesFragment.
 */
package app.actions

import android.content.ContentUris
import android.content.ContentValues
import android.os.Build
import android.provider.MediaStore
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.ui.fragments.MyImagesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun renameImageCoroutine(
    activity: MainActivity,
    image: ImageItem,
    newName: String
) {
    MainActivity.showProgress(activity)
    val result = withContext(Dispatchers.IO) {
        // The extension is the text after the last dot, e.g. "/a/b.jpg" gives "jpg". With no dot,
        // lastIndexOf returns -1 and the whole path is taken.
        val dot = image.path.lastIndexOf(".")
        val extension = image.path.substring(dot + 1)
        if (image.id == -1L) {
            val oldFile = File(image.path)
            var name = newName
            // A typed .png or .jpg suffix is stripped before the file's own extension is added, so
            // "cat.png" for a jpg file becomes "cat.jpg".
            if (newName.endsWith(".png") || newName.endsWith(".jpg")) {
                val dot2 = newName.lastIndexOf(".")
                if (dot2 != -1) {
                    name = newName.substring(0, dot2)
                }
            }
            name += ".$extension"
            val renamedFile = File(oldFile.parentFile, name)
            // renameTo returns false on failure, and the item's path changes only on success.
            if (oldFile.renameTo(renamedFile)) {
                image.path = renamedFile.absolutePath
                1
            } else 0
        } else {
            var name = newName
            //From API 29 on, the extension is added to the new name when it is missing
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !name.endsWith(".$extension"))
                name += ".$extension"
            val values = ContentValues()
            values.put(MainActivity.displayNameColumn, name)
            val uri = ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                image.id
            )
            try {
                // update returns the number of rows changed, so zero rows and a thrown exception
                // both count as failure.
                activity.contentResolver.update(uri, values, null, null)
            } catch (_: Exception) {
                0
            }
        }
    }
    MainActivity.hideProgress(activity)
    if (result == 0)
        MainActivity.showSomethingWentWrong(activity)
    else {
        // Only file renames reload the list here.
        if (image.id == -1L) {
            val fragment = activity.findTopFragment(true)
            if (fragment is MyImagesFragment) {
                fragment.vm.loadImages()
            }
        }
    }
}
