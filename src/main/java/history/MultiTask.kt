package history

import com.pellania.coloreyes.MainActivity

/** Several entries undone and redone as one: undo runs them last to first, redo first to last. */
class MultiTask(activity: MainActivity, val tasks: List<HistoryTask>) : HistoryTask(activity) {

    override fun undo() {
        // Last to first, so each task is undone in the state that the later tasks left behind.
        for (task in tasks.asReversed()) {
            task.undo()
        }
    }

    override fun redo() {
        for (task in tasks) {
            task.redo()
        }
    }

    /**
     * Every sub-entry is cancelled, in forward order.
     */
    override fun cancel() {
        for (task in tasks) {
            task.cancel()
        }
    }
}
