/*
 * Decodes the image at path into the shared EyeViewModel.currentBitmap on the IO dispatcher. It
 * then reports to callback whether a bitmap resulted.
 */
package app.actions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadPixmapAction(private val callback: ((success: Boolean) -> Unit)?, private val viewModel: EyeViewModel, private val path: String) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            EyeViewModel.currentBitmap = EyeViewModel.decodeScaledBitmap(viewModel, path)
        }
        // This runs after the IO block, so a null result from decoding reports false.
        callback?.invoke(EyeViewModel.currentBitmap != null)
    }
}
