package app.actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadPixmapAction(private val path: String, private val callback: ((success: Boolean) -> Unit)?, private val viewModel: MacViewModel) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            // A failed decode leaves currentBitmap null, which the callback reports as failure.
            MacViewModel.currentBitmap = MacViewModel.decodeScaledBitmap(viewModel, path)
        }
        callback?.invoke(MacViewModel.currentBitmap != null)
    }
}
