package dialogs

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.detection.DetectedQuad
import app.media.FacePickerAdapter
import com.pellania.coloreyes.R

/**
 * Lists the faces found on the photo, each cut out of photo, and an "other face" row.
 * A face row passes its position to onPick; the other-face row calls onCancel, so the eyes are
 * then marked by hand.
 */
class FacesDialog : AppCompatDialogFragment() {
    /**
     * Must be set before the dialog is shown. While it is null, the dialog closes as soon as it is
     * created.
     */
    var photo: Bitmap? = null
    var groupFaces: List<DetectedQuad> = emptyList()
    /**
     * Either callback may stay null; a pick then only closes the dialog.
     */
    var onPick: ((Int) -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.diag_faces, container, false)
        // Recreated by the system (e.g. after a rotation) the dialog has lost its photo and
        // callbacks, so it closes.
        if (photo == null) {
            dismissAllowingStateLoss()
            return view
        }
        val adapter = FacePickerAdapter()
        adapter.bitmap = photo
        adapter.myFaces = groupFaces
        // The dialog is dismissed before the callback runs, so the callback runs with this dialog
        // already closing.
        adapter.onFaceSelected = { position: Int ->
            dismiss()
            onPick?.invoke(position)
        }
        adapter.onAddFaceClick = {
            dismiss()
            onCancel?.invoke()
        }
        val list = view.findViewById<RecyclerView>(R.id.faces_list)
        // The list is vertical, one row per entry.
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        return view
    }
}
