package com.pellania.coloreyes.ui.fragments

import app.actions.FileUtils
import android.Manifest
import android.content.ContentValues
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.pellania.coloreyes.R
import kotlinx.coroutines.CoroutineScope
import java.io.File
import kotlin.jvm.internal.Ref

class MainFragmentAddEyesCoroutine(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        fragment.refreshRenderer()
    }
}

class MainFragmentRemoveEyesCoroutine(private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        fragment.refreshRenderer()
    }
}

class MainFragmentPermissionRequest(
    private val requestCode: Int,
    private val fragment: MainFragment
) : Function0<Unit> {
    override operator fun invoke() {
        val activity = fragment.getMainActivity()
        // API 33 and above use READ_MEDIA_IMAGES, and lower levels use READ_EXTERNAL_STORAGE.
        val permission = if(Build.VERSION.SDK_INT >= 33) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        activity.requestPermission(requestCode, permission)
    }
}

class MainFragmentExportCoroutine(
    private val fragment: MainFragment,
    private val uriRef: Ref.ObjectRef<Uri?>,
    private val extension: String,
    private val title: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Without a rendered bitmap there is nothing to export, so the user is told and nothing is
        // written.
        if (fragment.getMainActivity().getVm().renderer?.c == null) {
            fragment.getMainActivity().showSomethingWentWrong()
            return
        }

        val img = fragment.getMainActivity().getVm().renderer!!.c!!

        // Above API 28, the image goes through MediaStore into Pictures/ColorEyes/, with no direct
        // file path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            val activity = fragment.getMainActivity()
            val mimeType = "image/$extension"
            val relPath = Environment.DIRECTORY_PICTURES + "/ColorEyes/"
            val display = FileUtils.resolveUniqueMediaName(activity, relPath, title, ".$extension")
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, display)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                put(MediaStore.MediaColumns.OWNER_PACKAGE_NAME, activity.packageName)
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/ColorEyes/")
            }

            val resolver = activity.contentResolver
            val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            if (imageUri != null) {
                // When insert returns null, no stream is opened and uriRef ends up null. Any
                // extension other than "png" or "webp" is written as JPEG.
                resolver.openOutputStream(imageUri)?.use { outStream ->
                    when (extension) {
                        "png" -> img.compress(Bitmap.CompressFormat.PNG, 100, outStream)
                        "webp" -> FileUtils.compressWebp(img, outStream, 90)
                        else -> img.compress(Bitmap.CompressFormat.JPEG, 90, outStream)
                    }
                }
            }
            uriRef.element = imageUri
        } else  {
            val activity = fragment.getMainActivity()
            val baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val appName = activity.resources.getString(R.string.app_name)
            var file = File(baseDir, appName)

            // Tries the public Pictures folder first, then the app-specific external folder. A
            // last attempt goes back to Pictures with a fixed folder name, and that result is not
            // checked.
            var success = if (!file.exists()) file.mkdir() else true

            if (!success) {
                file = File(activity.getExternalFilesDir(null), appName)
                success = if (!file.exists()) file.mkdir() else true
            }

            if (!success) {
                file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ColorEyes")
                if (!file.exists()) {
                    file.mkdir()
                }
            }

            fun generateUniqueFilename(dirPath: String, title: String, extension: String): String {
                // Spaces become underscores and every other non letter-or-digit character is
                // dropped. For example, "My pic!" becomes "My_pic".
                val safeTitle = title.replace(" ", "_")
                    .filter { it.isLetterOrDigit() || it == '_' }
                val base = StringBuilder(safeTitle)

                val dir = if (dirPath.endsWith("/")) dirPath else "$dirPath/"
                val ext = if (extension.startsWith(".")) extension else ".$extension"
                var counter = 0

                // Counter values start at 0, then 1, 2 and so on, giving names such as
                // "My_pic.png", "My_pic1.png" and "My_pic2.png". If all 1000 names are taken, the
                // base name is returned with no number and may already exist.
                while (counter < 1000) {
                    val candidate = StringBuilder()
                    candidate.append(dir)
                    candidate.append(base.toString())
                    if (counter > 0) candidate.append(counter)
                    candidate.append(ext)

                    if (!File(candidate.toString()).exists()) {
                        if (counter > 0) base.append(counter)
                        break
                    }
                    counter++
                }
                return base.toString() + ext
            }

            val uniqueName = generateUniqueFilename(file.absolutePath, title, ".$extension")
            val imageFile = File(file, uniqueName)
            uriRef.element = FileUtils.saveImage(
                fragment.getMainActivity(),
                imageFile,
                title,
                img,
                true
            )
            if(uriRef.element == null) {
                uriRef.element = Uri.fromFile(imageFile)
            }

        }
    }
}
