package app.media;

import android.content.Intent;

import com.pellania.coloreyes.ui.fragments.MainFragment;

import app.functions.VoidCallback;
import app.helpers.CoroutineHelpers;
import app.lang.KotlinLambda;

/**
 * Launches the coroutine that loads the image from the intent in the fragment's lifecycle scope,
 * so it stops with the fragment.
 */
public final class MainFragmentIntentAction extends KotlinLambda
implements VoidCallback {
    public final MainFragment fragment;
    public final Intent intent;

    public MainFragmentIntentAction(MainFragment fragment, Intent intent) {
        super(0);
        this.fragment = fragment;
        this.intent = intent;
    }

    @Override
    public final Object invoke() {
        return androidx.activity.m_2.a(CoroutineHelpers.getLifecycleScope(this.fragment), null, new LoadIntentImageCoroutine(this.intent, this.fragment, null), 3);
    }
}
