/*
 * Lists the device's saved images for a screen and keeps that list current. getImages creates the
 * LiveData and starts the first load. Each loadImages call queries MediaStore on a background
 * dispatcher, maps every row through ImageRowMapper and posts the whole new list at once. A
 * content observer registered on the first load re-runs loadImages when external images change,
 * and onCleared unregisters it. updateFilter stores the search text in query, which the next load
 * reads, and requestDelete posts a system delete request to deleteRequest for the UI to launch.
 */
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
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.actions.ImageItem
import com.pellania.coloreyes.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

class MyImagesViewModel(application: Application) : AndroidViewModel(application) {
  /**
   * Builds an ImageItem from the cursor's current row, looking each column up by name.
   */
  object ImageRowMapper {
    @JvmStatic
    fun fromCursor(wrapper: ContextWrapper, cursor: Cursor): ImageItem {
      val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID)
      val imageId = cursor.getLong(idIndex)
      val sizeIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE)
      var sizeStr = Formatter.formatShortFileSize(wrapper, cursor.getLong(sizeIndex))

      val nameIndex = cursor.getColumnIndexOrThrow(MainActivity.displayNameColumn)
      var displayName = cursor.getString(nameIndex)
      // Only lowercase .png and .jpg endings are cut, so photo.png becomes photo while photo.jpeg
      // or PHOTO.PNG keep their extension.
      if (displayName.endsWith(".png") || displayName.endsWith(".jpg")) {
        val index = displayName.lastIndexOf(".")
        if (index != -1) {
          displayName = displayName.substring(0, index)
        }
      }

      val pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)
      var imagePath = cursor.getString(pathIndex)
      // A null path becomes an empty string, so ImageItem gets a non-null path.
      if (imagePath == null) {
        imagePath = ""
      }

      return ImageItem(displayName, sizeStr, imagePath, imageId)
    }

  }

  companion object {
    /**
     * Columns for the query in loadImages; the ones fromCursor reads with getColumnIndexOrThrow
     * must be listed here, or that call throws.
     */
    @JvmField
    val projection = arrayOf(
      MediaStore.Images.Media._ID,
      MediaStore.Images.Media.SIZE,
      MainActivity.displayNameColumn,
      MediaStore.Images.Media.DATA
    )
  }

  @JvmField val deleteRequest: MutableLiveData<IntentSender> = MutableLiveData()
  @JvmField val permissionRequest: MutableLiveData<IntentSender> = MutableLiveData()
  private var observer: ContentChangeObserver? = null

  /**
   * Removes the observer registered by the first loadImages, so changes no longer call back into
   * this cleared model.
   */
  override fun onCleared() {
    if (observer != null) {
      getApplication<Application>().contentResolver.unregisterContentObserver(observer!!)
    }
  }

  fun requestDelete(uriListToDelete: List<Uri>) {
    // The system builds a request that, once launched by the UI, asks the user to confirm deleting
    // these items; postValue lets this be called from any thread.
    val intent = MediaStore.createDeleteRequest(getApplication<Application>().contentResolver, uriListToDelete)
    deleteRequest.postValue(intent.intentSender)
  }

  @JvmField var selectedImage: ImageItem? = null
  @JvmField var selectedIndex = 0
  private var images: MutableLiveData<ArrayList<ImageItem>>? = null
  @JvmField var lastPath: String? = null
  var query = ""

  /** The list, loaded on the first call. */
  fun getImages(): LiveData<ArrayList<ImageItem>> {
    // The first call creates the LiveData and starts a load; later calls return the same instance
    // without reloading.
    if (images == null) {
      images = MutableLiveData()
      loadImages()
    }
    return images!!
  }

  fun updateFilter(filter: String) {
    // The new text is read by the background query in loadImages, so it applies to this load and
    // every later one.
    query = filter
    loadImages()
  }

  fun loadImages() {
    // The observer is registered once, with descendants included, so a change to any image under
    // the external collection triggers a reload. Its Handler takes the calling thread's Looper, so
    // the first load must run on a thread that has one, such as the main thread.
    if (observer == null) {
      observer = ContentChangeObserver({ loadImages() }, Handler(Looper.myLooper()!!))
      getApplication<Application>().contentResolver.registerContentObserver(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer!!
      )
    }

    viewModelScope.launch(Dispatchers.Default) {
      val newImages = ArrayList<ImageItem>()
      val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
      val folder = "ColorEyes"
      val whereArgs = mutableListOf<String>()
      // Above API level P, images are matched by their relative path Pictures/ColorEyes/; on older
      // levels they are matched by a LIKE on the description column with the folder name.
      val finalQuery = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
        whereArgs.add(Environment.DIRECTORY_PICTURES + "/$folder/")
        "relative_path = ?"
      } else {
        whereArgs.add("ColorEyes")
        "description LIKE ?"
      }
      // With a search text, a name filter is ANDed on. whereArgs holds values in the order of the
      // ? marks, folder first and then name. For example, query Eye gives the arguments
      // Pictures/ColorEyes/ and %eye%.
      val whereClause = if (query.isNotEmpty()) {
        whereArgs.add("%" + query.lowercase(Locale.getDefault()) + "%")
        "(($finalQuery) AND (${MainActivity.displayNameColumn} LIKE ?))"
      } else {
        "($finalQuery)"
      }
      val selectionArgs = whereArgs.toTypedArray()

      // Rows come back highest _ID first. use closes the cursor, and a null cursor leaves the new
      // list empty.
      getApplication<Application>().contentResolver.query(
        collection, projection, whereClause, selectionArgs, MediaStore.Images.Media._ID + " DESC"
      )?.use { cursor ->
        while (cursor.moveToNext()) {
          newImages.add(ImageRowMapper.fromCursor(getApplication(), cursor))
        }
      }

      // The finished list replaces the old one in a single post; postValue is needed because this
      // runs off the main thread.
      images?.postValue(newImages)
    }
  }

}
