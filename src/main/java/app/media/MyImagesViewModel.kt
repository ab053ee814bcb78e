package app.media

import android.app.Application
import android.content.ContextWrapper
import android.content.IntentSender
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.format.Formatter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.ImageItem
import com.pellania.coloreyes.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Lists the pictures saved under the ColorEyes folder, optionally filtered by a name query, and
 * reloads whenever the external image collection changes.
 */
class MyImagesViewModel(application: Application) : AndroidViewModel(application) {
  object ImageRowMapper {
    fun fromCursor(wrapper: ContextWrapper, cursor: Cursor): ImageItem {
      val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID)
      val imageId = cursor.getLong(idIndex)
      val size = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE)
      var sizeStr = Formatter.formatShortFileSize(wrapper, cursor.getLong(size))

      val nameIndex = cursor.getColumnIndexOrThrow(MainActivity.displayNameColumn)
      var displayName = cursor.getString(nameIndex)
      // Only ".png" and ".jpg" are stripped from the shown name; every other extension stays
      // visible.
      if (displayName.endsWith(".png") || displayName.endsWith(".jpg")) {
        val index = displayName.lastIndexOf(".")
        if (index != -1) {
          displayName = displayName.substring(0, index)
        }
      }

      val pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)
      var imagePath = cursor.getString(pathIndex)
      // DATA can be null for some rows, so it becomes an empty string and ImageItem always gets a
      // non-null path.
      if (imagePath == null) {
        imagePath = ""
      }

      return ImageItem(displayName, sizeStr, imagePath, imageId)
    }

  }

  companion object {
    val projection = arrayOf(
      MediaStore.Images.Media._ID,
      MediaStore.Images.Media.SIZE,
      MainActivity.displayNameColumn,
      MediaStore.Images.Media.DATA
    )
  }

  val deleteRequest: MutableLiveData<IntentSender> = MutableLiveData()
  val permissionRequest: MutableLiveData<IntentSender> = MutableLiveData()
  private var observer: SettingsChangeObserver? = null

  override fun onCleared() {
    if (observer != null) {
      getApplication<Application>().contentResolver.unregisterContentObserver(observer!!)
    }
  }

  fun requestDelete(uriListToDelete: ArrayList<Uri>) {
    val intent = MediaStore.createDeleteRequest(getApplication<Application>().contentResolver, uriListToDelete)
    deleteRequest.postValue(intent.intentSender)
  }

  var selectedImage: ImageItem? = null
  var selectedIndex = 0
  var images: MutableLiveData<ArrayList<ImageItem>>? = null
  var lastPath: String? = null
  var query = ""

  fun loadImages() {
    if (observer == null) {
      // Registered once per view model and unregistered in onCleared; Looper.myLooper() must be
      // non-null, so the first call has to come from a looper thread.
      observer = SettingsChangeObserver({ loadImages() }, Handler(Looper.myLooper()!!))
      getApplication<Application>().contentResolver.registerContentObserver(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer!!
      )
    }

    viewModelScope.launch(Dispatchers.Default) {
      val newImages = ArrayList<ImageItem>()
      val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
      val folder = "ColorEyes"
      val whereArgs = mutableListOf<String>()
      // Above API 28 the folder is matched by relative_path, e.g. "Pictures/ColorEyes/"; older
      // versions match the description column instead.
      val finalQuery = if (Build.VERSION.SDK_INT > 28) {
        whereArgs.add(Environment.DIRECTORY_PICTURES + "/$folder/")
        "relative_path = ?"
      } else {
        whereArgs.add("ColorEyes")
        "description LIKE ?"
      }
      val whereClause = if (query.isNotEmpty()) {
        // This rewrites the stored query, so a second load wraps it again, e.g. "cat" becomes
        // "%cat%" and then "%%cat%%".
        query = query.lowercase(Locale.getDefault())
        query = "%$query%"
        whereArgs.add(query)
        "(($finalQuery) AND (${MainActivity.displayNameColumn} LIKE ?))"
      } else {
        "($finalQuery)"
      }
      val selectionArgs = whereArgs.toTypedArray()

      // Newest rows come first because rows are sorted by _ID descending; a null cursor leaves the
      // list empty.
      getApplication<Application>().contentResolver.query(
        collection, projection, whereClause, selectionArgs, MediaStore.Images.Media._ID + " DESC"
      )?.let { cursor ->
        while (cursor.moveToNext()) {
          newImages.add(ImageRowMapper.fromCursor(getApplication(), cursor))
        }
      }

      // images must be assigned before loadImages runs, or this throws inside the coroutine.
      images!!.postValue(newImages)
    }
  }

}
