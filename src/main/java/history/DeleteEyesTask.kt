package history

import app.actions.Eye
import com.pellania.coloreyes.MainActivity

/** Deletion of an eye pair: the primary-list eye and the secondary-list eye, either may be null. */
class DeleteEyesTask(
    activity: MainActivity,
    val primaryEye: Eye?,
    val secondaryEye: Eye?
) : HistoryTask(activity) {

    override fun undo() {
        // Undo restores both eyes of the pair in one call; redo removes the same pair again.
        getMainFragment()?.addEyesToPhoto(primaryEye, secondaryEye, false)
    }

    override fun redo() {
        getMainFragment()?.removeEyesFromPhoto(primaryEye, secondaryEye)
    }
}
