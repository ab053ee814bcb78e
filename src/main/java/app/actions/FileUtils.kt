/*
 * Provides file and media helpers for a MainActivity: it finds or creates the projects,
 * current-project and thumbnail folders, copies and clears files, and turns activity-result
 * intents into Uri lists. Those Uris can be passed to copyUrisToCache, which streams each one into
 * the current project directory as photo.<ext>, photo1.<ext> and so on, reports progress to a
 * ProgressListener and then calls onDone once. Images leave through saveBitmap, which picks the
 * encoder from the destination's extension and can register the file in MediaStore, while
 * resolveUniqueMediaName finds a display name not yet used under a MediaStore relative path.
 * pendingPhotoPath is the only mutable state, and only the request-code-20 branch of
 * parseActivityResultUris reads it.
 */
package app.actions

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.ui.fragments.MainFragment
import com.pellania.coloreyes.ui.fragments.MainFragmentExportCoroutine
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Calendar
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

object FileUtils {
    /**
     * Uses the internal filesDir when getExternalFilesDir returns null, so the Projects folder may
     * sit on either volume; the result of mkdir is not checked.
     */
    @JvmStatic fun getProjectsDir(context: MainActivity): File {
        // Get storage dir
        val storageDir = context.getExternalFilesDir(null) ?: context.filesDir
        val projDir = File(storageDir, "Projects")
        if(!projDir.exists()) projDir.mkdir()
        return projDir
    }
    suspend fun getEyeBitmapFromAssets(activity: MainActivity, assetName: String) : Any? {
        val bitmapRef = Ref.ObjectRef<Bitmap?>()
        // The eye bitmap is decoded from assets/eyes on the IO dispatcher, and its result is
        // carried out of the block through the ref holder.
        withContext(Dispatchers.IO){DecodeEyeBitmapBlock(activity, assetName, bitmapRef, null).invoke(this, null)}
        // Holds null if the block never set the ref.
        return bitmapRef.element
    }
    /**
     * Unlike getProjectsDir, this folder always lives under internal filesDir;
     * copyUriToCurrentProject treats it as scratch space and empties it at the start of each
     * batch.
     */
    @JvmStatic fun getCurrentProjectDir(context: Context): File {
        val currProj = File(context.filesDir, "currProj")
        if(!currProj.exists()) currProj.mkdir()
        return currProj
    }
    @JvmStatic fun copyFile(sourcePath: File, destPath: File) {
        // This check sits outside the try, so a destination with no parent throws a
        // NullPointerException to the caller instead of being caught.
        if (!destPath.parentFile!!.exists()) {
            destPath.parentFile!!.mkdirs()
        }
        // Any failure while creating or copying is printed and swallowed, so the caller gets no
        // signal that the copy failed.
        try {
            if (!destPath.exists()) {
                destPath.createNewFile()
            }
            val source = FileInputStream(sourcePath).channel
            val destination = FileOutputStream(destPath).channel
            destination.transferFrom(source, 0, source.size())
            source.close()
            destination.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // Empties the directory; the directory itself is kept
    @JvmStatic fun deleteTree(directory: File) {
        if (directory.isDirectory) {
            for (child in directory.listFiles()!!) {
                if (child.isDirectory) {
                    deleteDirectory(child)
                } else {
                    child.delete()
                }
            }
        }
    }
    /**
     * Delete results are ignored, so a child that can't be removed leaves its parent non-empty,
     * and the parent's own delete then fails silently.
     */
    private fun deleteDirectory(directory: File) {
        if (directory.isDirectory) {
            for (child in directory.listFiles()!!) {
                if (child.isDirectory) {
                    // Each nested directory is emptied and removed before the one it is in.
                    deleteDirectory(child)
                } else {
                    child.delete()
                }
            }
            directory.delete()
        }
    }
    /**
     * Tries the requested name, then "name (1)" through "name (99)", then a sanitized name with a
     * numeric suffix; for example, "My Art" with all 100 spaced names taken falls back to
     * "My_Art", then "My_Art1", "My_Art2" and so on.
     */
    @JvmStatic fun createProjectFolder(context: MainActivity, folderName: String) : File {
        val desiredFolder = File(FileUtils.getProjectsDir(context), folderName)
        // mkdir returns false both when the folder already exists and when it can't be created, so
        // both cases go down the fallback path.
        if(!desiredFolder.mkdir()){
            for(i in 1..99) {
                val file = File(desiredFolder.parentFile, "${desiredFolder.name} ($i)")
                if (file.mkdir()) {
                    return file
                }
            }
            // Spaces become underscores before the filter so they survive it; every other
            // non-alphanumeric character, including the parentheses, is removed.
            val tmpPath = desiredFolder.name.replace(" ", "_").filter { it.isLetterOrDigit() || it == '_' }
            var j = 0
            var suffix = ""
            while (File(desiredFolder.parentFile, tmpPath + suffix).exists()) {
                j++
                suffix = j.toString()
            }
            val file = File(desiredFolder.parentFile, tmpPath + suffix)
            // If even the sanitized name can't be created, the caller receives a
            // NullPointerException rather than a File.
            if (!file.mkdir()) throw NullPointerException()
            return file
        }
        return desiredFolder
    }
    /**
     * Accepts paths under the internal or external app files dirs by plain string prefix on
     * absolute paths; any other file passes only on Android 9 (P) or lower, and only if canRead is
     * true.
     */
    @JvmStatic fun canAccessFile(context: Context, file: File): Boolean {
        val intDir = context.filesDir
        val extDir = context.getExternalFilesDir(null)
        val filePath = file.absolutePath
        if (filePath.startsWith(intDir.absolutePath)) return true
        if (extDir != null && filePath.startsWith(extDir.absolutePath)) return true
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && file.canRead()
    }
    @JvmField var pendingPhotoPath: String? = null

    /**
     * In every branch, clipData is preferred over the single data Uri, and an unmatched request
     * code returns an empty list.
     */
    @JvmStatic fun parseActivityResultUris(requestCode: Int, resultCode: Int, data: Intent?): ArrayList<Uri>{
        val uris = ArrayList<Uri>()
        when {
            // This branch requires RESULT_OK and dereferences data with !!, so an OK result with a
            // null intent throws.
            resultCode == Activity.RESULT_OK && requestCode == 40 -> {
                //pick image
                if(data!!.clipData != null){
                    //multiple files picked
                    val picks = data.clipData!!
                    for(i in 0 until picks.itemCount){
                        uris.add(picks.getItemAt(i).uri)
                    }
                }else if(data.data != null){
                    //single file picked
                    uris.add(data.data!!)
                }
            }
            // Unlike the first and last branches, this one ignores resultCode, so any non-null
            // intent with Uris is parsed.
            requestCode == 30 -> {
                if(data != null){
                    if(data.clipData != null){
                        //multiple files picked
                        val picks = data.clipData!!
                        for(i in 0 until picks.itemCount){
                            uris.add(picks.getItemAt(i).uri)
                        }
                    }else if(data.data != null){
                        //single file picked
                        uris.add(data.data!!)
                    }else{
                        // The fallback reads file paths joined by '|'; for example, "a.png|b.png|"
                        // splits to "a.png", "b.png" and "", the trailing empty entry is dropped,
                        // and two file Uris are added.
                        val filePaths = data.getStringExtra("data")
                        if(filePaths != null){
                            //toss away potential trailing empty strings with .dropLastWhile{it.isEmpty()}.toTypedArray()
                            val files = filePaths.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            for(file in files){
                                uris.add(Uri.fromFile(File(file)))
                            }
                        }
                    }
                }
            }
            // Same as the code-30 branch, except that a missing "data" extra throws a
            // NullPointerException through filePaths!! instead of leaving the list empty.
            requestCode == 10 -> {
                if(data != null){
                    if(data.clipData != null){
                        //multiple files picked
                        val picks = data.clipData!!
                        for(i in 0 until picks.itemCount){
                            uris.add(picks.getItemAt(i).uri)
                        }
                    }else if(data.data != null){
                        //single file picked
                        uris.add(data.data!!)
                    }else{
                        val filePaths = data.getStringExtra("data")
                        //toss away potential trailing empty strings with .dropLastWhile{it.isEmpty()}.toTypedArray()
                        val files = filePaths!!.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        for(file in files){
                            uris.add(Uri.fromFile(File(file)))
                        }
                    }
                }
            }
            requestCode == 20 && resultCode == Activity.RESULT_OK -> {
                val photoPath = pendingPhotoPath
                // The stored path is trimmed before becoming a file Uri; a null pendingPhotoPath
                // adds nothing.
                if(photoPath != null) uris.add(Uri.fromFile(File(photoPath.trim())))
            }
        }
        return uris
    }
    /**
     * @param context: application context object
     * @param uris: uris to copy to cache
     * @param listener: callback for progress (int from 0-100, 100 being the end) and done
     */
    @JvmStatic fun copyUrisToCache(context: ContextWrapper, uris: List<Uri>, listener: ProgressListener) {
        // fileCount is also the index handed to copyUriToCurrentProject and advances for failed
        // copies too, so file names follow input order and progress reaches 100.
        var fileCount = 0
        val returnList = ArrayList<String>()
        // Starting at -1 lets a first computed value of 0 still be reported.
        var lastProg = -1
        for (uri in uris) {
            val cr = context.contentResolver
            // Yields null when the MIME type is unknown, which makes copyUriToCurrentProject
            // derive the extension from the display name.
            val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(cr.getType(uri))
            val returnVal = copyUriToCurrentProject(context, cr, uri, ext, fileCount)
            if (returnVal != null) {
                returnList.add(returnVal)
            }
            fileCount++
            val prog = (fileCount / (uris.size * 1f) * 100).toInt()
            // Only changes in the whole percentage are reported; with 300 uris the first two
            // copies both compute 0, so 0 fires once and 1 fires on the third; with 3 uris the
            // calls are 33, 66 and 100.
            if (prog != lastProg) {
                listener.onProgress(prog)
                lastProg = prog
            }
        }
        // Receives only the paths that copied successfully; an empty uri list produces no progress
        // calls and an empty result.
        listener.onDone(returnList)
    }

    // Copies the uri's content into the current project dir and returns the copy's path, or null on failure
    private fun copyUriToCurrentProject(context: Context, cr: ContentResolver, uri: Uri, mimeExt: String?, index: Int): String? {
        var ext = mimeExt
        // A query that throws returns before the folder clearing below, so a failure on index 0
        // leaves the previous batch's files in place.
        val cursor = try {
            cr.query(uri, null, null, null, null)
        } catch (e: Exception) {
            return null
        }
        var fileName: String? = null
        if (cursor != null) {
            try {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // moveToFirst is not checked; on an empty cursor getString throws, the catch below
                // handles it, and fileName stays null.
                cursor.moveToFirst()
                fileName = cursor.getString(nameIndex)
                cursor.close()
            } catch (e: Exception) {
                e.printStackTrace()
                cursor.close()
            }
        }
        // The display name is used only when the MIME type gave no extension; "scan.jpeg" gives
        // "jpeg", a name with no dot leaves ext null, and a missing or empty name gives "png".
        if (ext == null) {
            if (fileName != null && fileName.isNotEmpty()) {
                val dotIndex = fileName.lastIndexOf(".")
                if (dotIndex != -1) ext = fileName.substring(dotIndex + 1)
            } else {
                ext = "png"
            }
        }
        val currProjDir = getCurrentProjectDir(context)
        // The current project dir is emptied before the first copy of a copyUrisToCache call, so it
        // holds only the files of that call.
        if (index == 0) deleteTree(currProjDir)
        // The name is "photo.<ext>", then "photo1.<ext>" and so on, so an earlier copy with the same
        // name would be returned here unchanged; deleteTree above is what forces a fresh copy. With
        // no extension resolved, ext is null and the name becomes "photo.null".
        val copy = File(currProjDir, ((if (index == 0) "photo" else "photo$index") + ".$ext").replace("%", "_"))
        if (copy.exists()) {
            return copy.absolutePath
        }
        val inputStream: InputStream?
        inputStream = try {
            cr.openInputStream(uri)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        try {
            val output = FileOutputStream(copy)
            val bytes = ByteArray(4096)
            // openInputStream may return null; the resulting NullPointerException is caught below
            // and returns null.
            var read = inputStream!!.read(bytes, 0, 4096)
            // read returns -1 at end of stream, and each pass writes only the bytes actually read.
            while (read >= 0) {
                output.write(bytes, 0, read)
                read = inputStream.read(bytes, 0, 4096)
            }
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
            inputStream?.close()
            return null
        }
        // A failure while closing the input discards the path even though the copy has already
        // been written.
        return try {
            inputStream?.close()
            copy.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * With the default flags of 32, the file is written at quality 90 and a gallery entry is still
     * allowed; flags 48 also skips the gallery, and flags 0 writes at quality 100.
     */
    @JvmStatic fun saveBitmap(activity: MainActivity, dstFile: File, fileName: String?, bmp: Bitmap, addToGallery: Boolean, flags: Int = 32) : Uri? {
        // Bit 16 of flags vetoes the gallery insert even when addToGallery is true. Bit 32 picks
        // quality 90, otherwise quality is 100 (lossless for webp).
        val galSave = addToGallery && ((flags and 16) == 0)
        var mQuality = 100
        if ((flags and 32) != 0) mQuality = 90
        var returnVal: Uri? = null
        // The extension comparison is case-sensitive, so "PNG" or "WEBP" goes to the JPEG branch.
        val ext = dstFile.extension
        // use closes the stream even if compress throws, and the file is complete before SIZE is
        // read for the gallery entry.
        FileOutputStream(dstFile).use { out ->
            if (ext == "png") bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
            else if (ext == "webp") compressWebp(bmp, out, mQuality)
            else bmp.compress(Bitmap.CompressFormat.JPEG, mQuality, out)
        }
        if (galSave) {
            val values = ContentValues()
            val mImageTime = Calendar.getInstance().timeInMillis
            values.put(MediaStore.Images.Media.TITLE, fileName)
            values.put(MediaStore.Images.Media.DESCRIPTION, "ColorEyes")
            values.put(MediaStore.Images.Media.DATE_TAKEN, mImageTime)
            values.put(MediaStore.MediaColumns.SIZE, dstFile.length())
            // The bucket id is the hash of the lowercased folder path, so the same folder always maps
            // to the same bucket.
            values.put(MediaStore.MediaColumns.BUCKET_ID, dstFile.parentFile!!.toString().lowercase(Locale.US).hashCode())
            values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, dstFile.parentFile!!.name.lowercase(Locale.US))
            values.put("_data", dstFile.absolutePath)
            val insertedUri: Uri? = activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if(insertedUri != null){
                activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertedUri))
                // The row id is looked up for the thumbnail request; if no row is found, it stays
                // -1.
                val cursor = activity.contentResolver.query(insertedUri, arrayOf(MediaStore.Images.ImageColumns._ID), null, null, null)
                var id: Long = -1
                if (cursor != null && cursor.moveToFirst()) {
                    id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID))
                }
                if (cursor != null) cursor.close()
                // The thumbnail is recycled immediately and never returned.
                val thumb = MediaStore.Images.Thumbnails.getThumbnail(activity.contentResolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null)
                if (thumb != null) thumb.recycle()
                returnVal = insertedUri
            }
        }
        // Returns null when no gallery save was requested or the insert failed, even though
        // dstFile was written.
        return returnVal
    }

    // Writes the rendered image to the gallery (MediaStore above P, Pictures/ColorEyes otherwise)
    suspend fun exportImage(activity: MainActivity, title: String, ext: String): Uri? {
        val uriRef = Ref.ObjectRef<Uri?>()
        // The top fragment is cast to MainFragment, so any other fragment type throws a
        // ClassCastException here.
        coroutineScope { MainFragmentExportCoroutine(activity.findTopFragment(false) as MainFragment, uriRef, ext, title)(this) }
        return uriRef.element
    }

    // Copies one uri into the current project; onResult gets the local path on the UI thread
    suspend fun copyUriToCacheSingle(activity: MainActivity, uri: Uri, onResult: (String) -> Unit) {
        // Runs on the IO dispatcher and returns nothing; the path reaches the caller only through
        // onResult.
        withContext(Dispatchers.IO){ImagePathLoader(activity, uri, onResult, null).invoke(this, null)}
    }

    /**
     * On API 30 and up, quality 100 selects lossless WEBP and anything lower selects lossy, so 90
     * gives WEBP_LOSSY at 90; older versions use the single legacy WEBP format.
     */
    @JvmStatic fun compressWebp(bitmap: Bitmap, out: OutputStream, quality: Int){
        bitmap.compress(
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) (if (quality == 100) Bitmap.CompressFormat.WEBP_LOSSLESS else Bitmap.CompressFormat.WEBP_LOSSY)
            else Bitmap.CompressFormat.WEBP, quality, out)
    }
    /**
     * From API 24 the first entry of the configuration's locale list is returned; earlier versions
     * use the single deprecated locale field.
     */
    @JvmStatic fun getDeviceLocale(context: Context): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            context.resources.configuration.locale
        }
    }
    /**
     * Only the thumbnails folder is created; the returned path names a file that may not exist
     * yet.
     */
    @JvmStatic fun getThumbnailPath(context: MainActivity, thumbName: String): String {
        val thumbDir = File(context.filesDir.absolutePath, "thumbnails")
        if(!thumbDir.exists()) thumbDir.mkdir()
        return "${context.filesDir.absolutePath}/thumbnails/$thumbName"
    }
    /**
     * A rect reaching past the bitmap is drawn onto a new ARGB_8888 bitmap of the rect's size,
     * leaving the outside area transparent; on a 100x100 bitmap, rect (-10, 0, 50, 40) gives a
     * 60x40 result whose left 10 columns are empty.
     */
    @JvmStatic fun cropBitmap(rect: Rect, bmp: Bitmap): Bitmap {
        return if (rect.left < 0 || rect.top < 0 || rect.right > bmp.width || rect.bottom > bmp.height) {
            val dest = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(dest)
            canvas.drawBitmap(bmp, rect, RectF(0f, 0f, rect.width().toFloat(), rect.height().toFloat()), null)
            dest
        } else {
            Bitmap.createBitmap(bmp, rect.left, rect.top, rect.width(), rect.height())
        }
    }
    /**
     * Appends " (n)" until no MediaStore row in relPath has that display name; if "img.png" and
     * "img (1).png" exist, the result is "img (2).png".
     */
    @JvmStatic fun resolveUniqueMediaName(activity: MainActivity, relPath: String, baseName: String?, ext: String): String {
        var suffix: String = ""
        var counter = 0
        while (
                if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P){
                    activity.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID),
                        "((${MediaStore.Images.Media.RELATIVE_PATH} = ?) AND (${MediaStore.Images.Media.DISPLAY_NAME} = ?))",
                        arrayOf(relPath, "${baseName}${suffix}.${ext}"), null
                    )?.let {
                        // Check if at least one row exists
                        val found = it.moveToFirst()
                        it.close()
                        found
                    } ?: false
                }else {
                    //older than Q is ignored
                    false
                }
        ) {
            counter++
            suffix = " ($counter)"
        }
        // return valid path
        return "${baseName}${suffix}.${ext}"
    }
}
