package app.media;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwnerKt;

import com.pellania.coloreyes.ui.fragments.MainFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Deferred action that, when invoked, starts LoadIntentImageCoroutine for the stored intent and
 * fragment, and returns that coroutine's Job to the caller.
 */
public final class MainFragmentIntentAction extends Lambda<Job>
implements Function0<Job> {
    public final MainFragment fragment;
    public final Intent intent;

    public MainFragmentIntentAction(MainFragment fragment, Intent intent) {
        super(0);
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public final Job invoke() {
        // Launched in the fragment's lifecycle scope, so the load is cancelled once the fragment
        // is destroyed.
        return BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadIntentImageCoroutine(this.intent, this.fragment));
    }
}
