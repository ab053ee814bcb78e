/*
 * Shows the fragment's projects in a RecyclerView, reading rows straight from
 * fragment.projectsInfo rather than from a copy, so the fragment must notify the adapter whenever
 * it changes that list. Each row shows a title, a formatted size and a thumbnail loaded through
 * Glide. In multi-select mode, each row also shows a checkbox that reflects the item's isSelected
 * flag. One shared ProjectRowClickListener and a long-click listener per row handle input, and
 * toggleChecked keeps a running checkedCount that it reports with every change to the
 * ProjectActionListener.
 */
package app.media

import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.signature.ObjectKey
import com.pellania.coloreyes.R
import com.pellania.coloreyes.ui.fragments.MyProjectsFragment
import java.io.File

class ProjectsAdapter(
  val fragment: MyProjectsFragment,
  private val recyclerView: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Callbacks for the owner, set through listener; positions are adapter positions taken at the
   * time of the click.
   */
  interface ProjectActionListener {
    fun onItemClick(position: Int)
    fun onCheckChanged(position: Int, checkedCount: Int, isChecked: Boolean)
    fun onMoreClick(position: Int, view: View)
  }

  /**
   * One instance serves every row; it tells views apart by their id and finds rows through
   * positionOf.
   */
  private val clickListener = ProjectRowClickListener(this)
  var listener: ProjectActionListener? = null
  /**
   * Count of ticked checkboxes, changed here only by toggleChecked: plus one for each check and
   * minus one for each uncheck.
   */
  var checkedCount = 0

  override fun getItemCount(): Int {
    // Synchronizes on the list object itself, so a writer holding the same lock cannot change the
    // list during the read.
    synchronized(fragment.projectsInfo) {
      return fragment.projectsInfo.size
    }
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    // Listeners are attached once per inflated view rather than on each bind, because views are
    // recycled and the handlers look up the position at click time.
    val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_my_projects, parent, false)
    itemView.findViewById<ImageButton>(R.id.video_show_more).setOnClickListener(clickListener)
    itemView.findViewById<RelativeLayout>(R.id.checkbox_cont).setOnClickListener(clickListener)
    itemView.findViewById<CardView>(R.id.row_play_video).setOnClickListener(clickListener)
    itemView.findViewById<CardView>(R.id.row_play_video).setOnLongClickListener(
      ItemLongClickListener(
        this,
        itemView
      )
    )
    return ProjectViewHolder(itemView)
  }

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int
  ) {
    // Any exception while binding is printed, and the row keeps whatever was set before the
    // failure.
    try {
      val projectHolder = holder as ProjectViewHolder
      val item = fragment.projectsInfo[position]

      projectHolder.title.text = item.title

      // Both branches set the checkbox visibility, clickability and thumbnail alpha, so a recycled
      // row does not keep the other mode's look; a thumbnail at 0.3 alpha marks multi-select mode.
      if (fragment.isMultiSelect) {
        projectHolder.checkBox.visibility = View.VISIBLE
        projectHolder.checkBox.isChecked = item.isSelected
        projectHolder.checkContainer.isClickable = true
        projectHolder.thumbnail.alpha = 0.3f
      } else {
        projectHolder.checkBox.visibility = View.GONE
        projectHolder.checkContainer.isClickable = false
        projectHolder.thumbnail.alpha = 1f
      }

      projectHolder.size.text = Formatter.formatShortFileSize(fragment.mainActivity, item.size)

      val context: Context = fragment.mainActivity
      // Throws when thumbName is null; the thumbnail was cleared above, so the row then shows none.
      Glide.with(fragment).clear(projectHolder.thumbnail)
      val thumbName = item.thumbName!!
      // make sure the thumbnails folder exists
      val thumbDir = File(context.filesDir.absolutePath, "thumbnails")
      if (!thumbDir.exists()) {
        thumbDir.mkdir()
      }
      val thumbPath = context.filesDir.absolutePath + "/thumbnails/" + thumbName
      val thumbFile = File(thumbPath)
      // The file's modification time is the cache signature, so a thumbnail rewritten under the
      // same name is loaded again instead of coming from Glide's cache.
      Glide.with(fragment).asDrawable().load(thumbFile)
        .signature(ObjectKey(thumbFile.lastModified()))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(projectHolder.thumbnail)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  inner class ProjectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.video_title)
    val size: TextView = itemView.findViewById(R.id.video_size)
    val thumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
    val checkBox: CheckBox = itemView.findViewById(R.id.row_checkbox)
    val checkContainer: RelativeLayout = itemView.findViewById(R.id.checkbox_cont)
  }

  /**
   * adapterPosition can be NO_POSITION (-1) when the row is being removed or the data changed
   * before the next layout.
   */
  fun positionOf(rowView: View): Int {
    val viewHolder = recyclerView.getChildViewHolder(rowView) as ProjectViewHolder
    return viewHolder.adapterPosition
  }

  /**
   * Flips the checkbox inside the given container and updates checkedCount before notifying, so
   * the listener gets the new count. For example, with 2 checked, ticking a third reports 3 and
   * true. The container's parent is taken as the row view. item.isSelected is not changed here,
   * and listener must be set before this is called.
   */
  internal fun toggleChecked(checkboxContainer: View) {
    val checkBox = checkboxContainer.findViewById<CheckBox>(R.id.row_checkbox)
    val checking = !checkBox.isChecked
    if (checking) {
      checkedCount++
    } else {
      checkedCount--
    }
    checkBox.isChecked = checking
    listener!!.onCheckChanged(
      positionOf(checkboxContainer.parent as View),
      checkedCount,
      checking
    )
  }

  fun refreshAll() {
    // Rebinds every row, e.g. to show or hide checkboxes after multi-select mode changes. The list
    // may also have changed size (a load or a search), so the whole data set is reported changed.
    notifyDataSetChanged()
  }
}
