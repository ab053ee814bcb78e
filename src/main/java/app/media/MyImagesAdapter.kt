/*
 * Shows image items in a RecyclerView, each row with title, size, file extension and a
 * Glide-loaded thumbnail, and tracks which rows are checked in selection mode. The list lives in
 * an AsyncListDiffer that matches items by id or path. Card and show-more clicks go to
 * ItemClickListener, which calls back into getPositionForView and toggleSelection; long clicks go
 * to SelectionLongClickListener. Toggling flips an item's isChecked, moves selectedCount, rebinds
 * that row and reports the count.
 */
package app.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.actions.ImageItem
import app.actions.hideView
import app.actions.showView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.pellania.coloreyes.R
import com.pellania.coloreyes.ui.fragments.MyImagesFragment

class MyImagesAdapter(private val imagesFragment: MyImagesFragment,
                      private val recyclerView: RecyclerView
) :
    RecyclerView.Adapter<MyImagesAdapter.MyViewHolder>() {

    /**
     * Gets the adapter position of a tapped row, only while selectionMode is off.
     */
    var onItemClickListener: ((pos: Int) -> Unit)? = null
    /**
     * Gets the new selectedCount after each toggle.
     */
    var onSelectionChangedListener: ((selectedCount: Int) -> Unit)? = null
    var onMoreClickListener: ((View, pos: Int) -> Unit)? = null
    /**
     * When true, rows show check circles and a dimmed thumbnail in place of the show-more button,
     * and card taps toggle checks.
     */
    @JvmField var selectionMode = false
    /**
     * Kept in step by toggleSelection and reset to 0 by clearSelection; it is never recounted from
     * the list.
     */
    @JvmField var selectedCount = 0

    /**
     * Thumbnails fade in over 300 ms; the factory is built once and shared by every bind.
     */
    private val crossFadeFactory = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()

    /**
     * Lists submitted to the differ are compared with MyImagesDiffCallback off the main thread,
     * and the changes are then sent to this adapter.
     */
    val differ = AsyncListDiffer(this, MyImagesDiffCallback())

    val currentList: List<ImageItem>
        get() = differ.currentList

    /**
     * One listener serves every card and button and tells them apart by view id.
     */
    private val clickListener: View.OnClickListener = ItemClickListener(this)

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
         // A failure while binding is printed and swallowed, so one bad item does not stop other
         // rows from binding.
         try {
            val item = differ.currentList[position]
            with(holder) {
                titleView.text = item.title
                sizeView.text = item.size
                // The text after the last dot is shown. For "a.b.jpg" this gives "jpg".
                extensionView.text =
                    item.path.substring(item.path.lastIndexOf(".") + 1)

                if (selectionMode) {
                    showMoreButton.hideView()
                    if (item.isChecked) {
                        checkedCircle.showView()
                        uncheckedCircle.hideView()
                    }
                    else {
                        uncheckedCircle.showView()
                        checkedCircle.hideView()

                    }
                    thumbnailView.alpha = .3f
                }
                else {
                    showMoreButton.showView()
                    uncheckedCircle.hideView()
                    checkedCircle.hideView()
                    thumbnailView.alpha = 1f
                }

                // Glide ties the load to the fragment's lifecycle and replaces any earlier request
                // on this recycled view.
                Glide
                    .with(imagesFragment)
                    .load(item.mediaUri())
                    .transition(withCrossFade(crossFadeFactory))
                    .centerCrop()
                    .into(thumbnailView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_my_images, parent, false)
        // Listeners are set once per created view, not per bind, because they look up the position
        // when clicked.
        view.findViewById<ImageButton>(R.id.show_more).setOnClickListener(clickListener)
        val cardView = view.findViewById<CardView>(R.id.root)
        cardView.setOnClickListener(this.clickListener)
        cardView.setOnLongClickListener(
            SelectionLongClickListener(this)
        )
        return MyViewHolder(view)
    }

    @Suppress("ConvertArgumentToSet")
    fun clearSelection() {
        // Flags are cleared in place on the current items, and then every row is rebound so the
        // check circles disappear.
        currentList.forEach {
            it.isChecked = false
        }
        selectedCount = 0
        notifyItemRangeChanged(0, currentList.size, null)
    }

    fun getItem(position: Int): ImageItem {
        return differ.currentList[position]
    }

    fun getPositionForView(view: View): Int? {
        // findContainingViewHolder walks up from any descendant, such as the show-more button, to
        // its row's holder.
        val viewHolder = recyclerView.findContainingViewHolder(view) as MyViewHolder
        val adapterPosition = viewHolder.bindingAdapterPosition
        // A NO_POSITION of -1 during layout changes, or a position past the list end, gives null,
        // so callers do nothing.
        return if(adapterPosition >= 0 && adapterPosition < differ.currentList.size) adapterPosition else null
    }

    fun toggleSelection(v: View) {
        val pos = getPositionForView(v)
        if(pos != null) {
            // The flag flips and selectedCount moves one step the same way: checking an item while
            // 2 are selected makes the count 3.
            if (currentList[pos].isChecked) {
                currentList[pos].isChecked = false
                selectedCount--
            }
            else {
                selectedCount++
                currentList[pos].isChecked = true
            }
            // Only this row is rebound, and then the listener receives the new count.
            notifyItemRangeChanged(pos, 1, null)
            val selectionListener = onSelectionChangedListener
            selectionListener?.invoke(selectedCount)
        }
    }

    /**
     * Each child view is looked up once when the row is created, so binding does not search the
     * layout again.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val sizeView: TextView = itemView.findViewById(R.id.size)
        val extensionView: TextView = itemView.findViewById(R.id.extension)
        val thumbnailView: ImageView = itemView.findViewById(R.id.thumbnail)
        val showMoreButton: ImageButton = itemView.findViewById(R.id.show_more)
        val checkedCircle: ImageView = itemView.findViewById(R.id.checked_circle)
        val uncheckedCircle: ImageView = itemView.findViewById(R.id.unchecked_circle)
    }

    class MyImagesDiffCallback : DiffUtil.ItemCallback<ImageItem>() {

        /**
         * Only the title and check state count as contents, so a change to size or path alone does
         * not rebind a matched row.
         */
        override fun areContentsTheSame(oldItem: ImageItem, newItem: ImageItem): Boolean {
            return oldItem.title == newItem.title
                && oldItem.isChecked == newItem.isChecked
        }

        /**
         * The old item decides the rule: an id other than -1 is compared by id, and -1 falls back
         * to comparing paths, even if the new item has an id.
         */
        override fun areItemsTheSame(oldItem: ImageItem, newItem: ImageItem): Boolean {
            return if (oldItem.id != -1L) {
                oldItem.id == newItem.id
            } else {
                oldItem.path == newItem.path
            }
        }

    }

}
