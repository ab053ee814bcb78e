package dialogs

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pellania.coloreyes.R

/**
 * Lists the eye images in assets/eyes, led by a crop entry when addCrop is set. A pick passes the
 * image's file name (CROP for the crop entry) and which eyes get it to onPick: -1 the first eye,
 * 1 the second, any other value both; this dialog always gives it to both (0).
 */
class MyEyesDialog : AppCompatDialogFragment() {
    /**
     * Read only in onCreateView, so it must be set before the dialog is shown.
     */
    var addCrop = false
    var onPick: ((String, Int) -> Unit)? = null

    companion object {
        /** The crop entry: the eyes are cut out of the photo itself. */
        const val CROP = ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.diag_my_eyes, container, false)
        val names = ArrayList<String>()
        if (addCrop) names.add(CROP)
        // assets.list may return null; the grid then holds only the crop entry, or nothing. Names
        // are sorted so the order is stable.
        names.addAll(requireContext().assets.list("eyes")?.sorted() ?: emptyList())
        val list = view.findViewById<RecyclerView>(R.id.eyes_list)
        // Three columns.
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        list.adapter = EyesAdapter(names)
        return view
    }

    private inner class EyesAdapter(val names: List<String>) : RecyclerView.Adapter<EyesAdapter.EyeHolder>() {
        inner class EyeHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EyeHolder {
            /**
             * The item layout's root must be an ImageView, or this cast throws.
             */
            val holder = EyeHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_eye, parent, false) as ImageView)
            holder.image.setOnClickListener {
                // Ignores clicks on a row whose position is not settled, such as one being
                // removed.
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    dismiss()
                    // The eye choice is always 0, so the pick goes to both eyes.
                    onPick?.invoke(names[position], 0)
                }
            }
            return holder
        }

        override fun onBindViewHolder(holder: EyeHolder, position: Int) {
            val name = names[position]
            // The crop entry shows an icon, not an asset image.
            if (name == CROP) {
                holder.image.setImageResource(R.drawable.ic_crop_24)
                holder.image.contentDescription = getString(R.string.crop_from_photo)
            } else {
                // Each bind opens and decodes the file again; use closes the stream even if
                // decoding throws.
                holder.image.setImageBitmap(holder.image.context.assets.open("eyes/$name").use { BitmapFactory.decodeStream(it) })
                // Drops the extension: "blue.png" is read out as "blue".
                holder.image.contentDescription = name.substringBeforeLast('.')
            }
        }

        override fun getItemCount(): Int = names.size
    }
}
