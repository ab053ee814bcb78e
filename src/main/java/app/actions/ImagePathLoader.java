/*
 * Runs as a coroutine body that passes one Uri to FileUtils.copyUrisToCache and reports the
 * resulting path through a callback. invoke builds a fresh instance with create and runs it at
 * once. invokeSuspend wraps the Uri in a one-element list and hands it over together with an
 * ImagePathCallback that forwards the outcome.
 */
package app.actions;

import android.net.Uri;

import com.pellania.coloreyes.MainActivity;

import kotlin.ResultKt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.pellania.coloreyes.MainActivity$getImagePathFromUri$2", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class ImagePathLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MainActivity activity;
    public final Function1<String, Unit> onResult;
    public final Uri uri;
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Copies the captured activity, Uri and callback into a new instance so that each run has
        // its own state; the value argument is not used.
        return (Continuation<Unit>) (Continuation) new ImagePathLoader(this.activity, this.uri, this.onResult, (Continuation) continuation);
    }
    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((ImagePathLoader) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when the resume value carries a failure instead of going on.
        ResultKt.throwOnFailure(result);
        Uri uri = this.uri;
        // The loop runs once, so the list holds exactly this Uri.
        ArrayList uris = new ArrayList(1);
        for (int i = 0; i < 1; i++) {
            uris.add(uri);
        }
        MainActivity mainActivity = this.activity;
        FileUtils.copyUrisToCache(mainActivity, uris, new ImagePathCallback(mainActivity, this.onResult));
        return Unit.INSTANCE;
    }
    public ImagePathLoader(MainActivity mainActivity, Uri uri, Function1<? super String, Unit> onResult, Continuation<? super ImagePathLoader> continuation) {
        super(2, (Continuation) continuation);
        this.activity = mainActivity;
        this.uri = uri;
        this.onResult = (Function1<String, Unit>) onResult;
    }
}
