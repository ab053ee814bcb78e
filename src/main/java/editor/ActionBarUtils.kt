package editor

import androidx.recyclerview.widget.RecyclerView
import app.actions.ToolbarAdapter

object ActionBarUtils {
    /**
     * Redraws the toolbar button with this id, after its enabled flag changed in place.
     */
    @JvmStatic
    fun refreshButton(container: RecyclerView, id: Int) {
        // Does nothing when the list has no adapter or an adapter of another type.
        val adapter = container.adapter as? ToolbarAdapter ?: return
        ToolbarAdapter.refreshItemById(adapter, id)
    }
}
