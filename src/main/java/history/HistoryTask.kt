package history

import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.ui.fragments.MainFragment

/**
 * One undo/redo entry. MainActivity.addHistoryEntry pushes it on the undo stack; MainFragment's
 * undo and redo actions move it between the stacks and call undo() or redo().
 */
abstract class HistoryTask(val activity: MainActivity) {

    /**
     * undo and redo may alternate any number of times. Each must depend only on the values held by
     * the entry.
     */
    abstract fun undo()

    abstract fun redo()

    /** Called when the entry is dropped from the history. */
    open fun cancel() {
    }

    /** The editor, when it is the screen on top; null otherwise. */
    fun getMainFragment(): MainFragment? = activity.findTopFragment(false) as? MainFragment
}
