package editor

import com.pellania.coloreyes.MainActivity
import com.pellania.coloreyes.ui.fragments.MainFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Runs after MainFragment.resetEditor cleared the editor state: the toolbar is rebuilt from it.
 */
class ActivityUpdateCoroutine(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With the editor on top, the editor refreshes its own buttons. Any other screen gets the
        // activity's toolbar refresh.
        val top = activity.findTopFragment(false)
        if (top is MainFragment) {
            top.updateActionButtons()
        } else {
            activity.updateToolbarButtons(false)
        }
    }
}
