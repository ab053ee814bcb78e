/*
 * Takes the first image URI from an incoming intent and copies it into the cache. The cached copy
 * is then processed in the fragment's lifecycle scope. The class wraps this as a suspend block
 * that takes a scope.
 */
package app.media

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.actions.FileUtils
import com.pellania.coloreyes.ui.fragments.MainFragment
import kotlinx.coroutines.CoroutineScope

suspend fun loadIntentImage(intent: Intent, fragment: MainFragment) {
    // This runs after the copy finishes. launchWhenStarted holds off processing until the fragment
    // is at least started.
    val localPathCallback: (String) -> Unit = { localPath ->
        fragment.lifecycleScope.launchWhenStarted {
            ProcessImageUriCoroutine(fragment, localPath, null).invoke(this, null)
        }
    }

    // Request code 30 with a successful result
    val intentUris = FileUtils.parseActivityResultUris(30, Activity.RESULT_OK, intent)
    // If the intent carries no URI, nothing is copied or processed.
    val uri: Uri = if (intentUris.isNotEmpty()) intentUris.first() else return
    val activity = fragment.mainActivity
    FileUtils.copyUriToCacheSingle(activity, uri, localPathCallback)
}

/**
 * The launch block of MainFragmentIntentAction: loads the image handed in by the intent.
 */
class LoadIntentImageCoroutine(private val intent: Intent, private val fragment: MainFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        loadIntentImage(intent, fragment)
    }
}
