/*
 * Deletes the given images on the IO dispatcher and counts how many went. Images with a gallery id
 * are removed together in one media store delete, and the rest are removed by deleting their files
 * directly. Back on the calling context, a total of zero calls showSomethingWentWrong. Otherwise
 * the images list may be reloaded, and hideProgress runs in either case.
 */
package app.actions

import android.provider.MediaStore
import android.text.TextUtils
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.ui.fragments.MyImagesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun MainActivity.deleteSelectedImagesAction(showToast: Boolean, images: ArrayList<ImageItem>) {
    val result = withContext(Dispatchers.IO) {
        var deletedFiles = 0
        val galleryIds = ArrayList<String>(images.size)
        for (i in images.indices.reversed()) {
            val image = images[i]
            // An id of -1 marks an image with no gallery entry, so its path is deleted as a plain
            // file instead.
            if (image.id != -1L) {
                galleryIds.add(image.id.toString())
            } else {
                val file = File(image.path)
                val deleted = file.delete()
                if (deleted) deletedFiles++
            }
        }
        // Builds one "?" per id, e.g. three ids give "_id in (?,?,?)"; the sum counts both kinds
        // of deletion. With no gallery images the store is not asked.
        if (galleryIds.isEmpty()) deletedFiles else applicationContext.contentResolver.delete(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            String.format(
                "_id in (%s)",
                TextUtils.join(",", java.util.Collections.nCopies(galleryIds.size, "?"))
            ),
            galleryIds.toTypedArray()
        ) + deletedFiles
    }
    // Any positive total counts as success, even if only some of the images were deleted.
    if (result == 0) {
        MainActivity.showSomethingWentWrong(this)
    } else {
        // The reload happens only when showToast is true and the top fragment is a
        // MyImagesFragment.
        if (showToast) {
            val frag = findTopFragment(true)
            if (frag is MyImagesFragment) {
                frag.vm.loadImages()
            }
        }
    }
    MainActivity.hideProgress(this)
}
