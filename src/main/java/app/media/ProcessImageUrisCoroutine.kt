package app.media

import android.app.Application
import android.net.Uri
import app.actions.FileUtils
import app.actions.ProgressListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The launch block that Java callers start in the view model's scope. */
class ProcessImageUrisCoroutine(private val viewModel: EditorViewModel, private val uris: List<Uri>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        processImageUris(viewModel, uris)
    }
}

// mode: 1 while copying, 2 when nothing was copied, 3 when the copied path is in imagePath
suspend fun processImageUris(viewModel: EditorViewModel, uris: List<Uri>) {
    // Set directly, so this must run on the main thread; later updates use postValue because they
    // run on IO.
    viewModel.mode.value = 1
    withContext(Dispatchers.IO) {
        if (uris.isNotEmpty()) {
            FileUtils.copyUrisToCache(viewModel.getApplication<Application>(), uris, object : ProgressListener {
                override fun onProgress(progress: Int) {
                    // Progress goes to toolMode, not mode, so the mode stays 1 during copying.
                    viewModel.toolMode.postValue(progress)
                }

                override fun onDone(localPaths: ArrayList<String>) {
                    if (localPaths.isNotEmpty()) {
                        // Only the first copied path is kept; imagePath is written before posting
                        // mode 3 so observers see it.
                        viewModel.imagePath = localPaths.first()
                        viewModel.mode.postValue(3)
                    } else {
                        viewModel.mode.postValue(2)
                    }
                }
            })
        } else {
            viewModel.mode.postValue(2)
        }
    }
}
