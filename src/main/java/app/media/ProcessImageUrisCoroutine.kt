package app.media

import android.app.Application
import android.net.Uri
import app.actions.FileUtils
import app.actions.ProgressListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// mode: 1 while copying, 2 when nothing was copied, 3 when the copied path is in title
suspend fun processImageUris(viewModel: ImagePickerViewModel, uris: List<Uri>) {
    // Set directly, so this must run on the main thread; later updates use postValue because they
    // run on IO.
    viewModel.mode.value = 1
    withContext(Dispatchers.IO) {
        if (uris.isNotEmpty()) {
            FileUtils.copyUrisToCache(viewModel.getApplication<Application>(), uris, object : ProgressListener {
                override fun onProgressChanged(progress: Int) {
                    // Progress goes to toolMode, not mode, so the mode stays 1 during copying.
                    viewModel.toolMode.postValue(progress)
                }

                override fun onCompleted(localPaths: ArrayList<String>) {
                    if (localPaths.isNotEmpty()) {
                        // Only the first copied path is kept; title is written before posting mode
                        // 3 so observers see it.
                        viewModel.title = localPaths.first()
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
