/*
 * Routes clicks from an image row to its MyImagesAdapter. A card click toggles the row's check in
 * selection mode, or otherwise passes the row position to onItemClickListener. A show-more click
 * passes the button and its row position to onMoreClickListener.
 */
package app.media

import android.view.View
import com.pellania.coloreyes.R

class ItemClickListener(private val owner: MyImagesAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        when (v.id) {
            R.id.root -> {
                if (owner.selectionMode) {
                    owner.toggleSelection(v)
                } else {
                    val pos = owner.getPositionForView(v)
                    if (pos != null) {
                        val itemClickListener = owner.onItemClickListener
                        if (itemClickListener != null) {
                            itemClickListener(pos)
                        }
                    }
                }
            }
            R.id.show_more -> {
                // The position comes from the button's grandparent view; a null result means no
                // callback runs.
                val parentPos = owner.getPositionForView(v.parent.parent as View)
                if (parentPos != null) {
                    val moreListener = owner.onMoreClickListener
                    if (moreListener != null) {
                        moreListener(v, parentPos)
                    }
                }
            }
        }
    }

}
