/*
 * Coroutine body that saves the current session and then unpacks a project file into a currProj
 * folder inside the app's files directory, passing callback on to the extractor. create copies the
 * activity, file and callback into a fresh instance, and invoke runs invokeSuspend at once with
 * Unit. There is no suspension point, so the whole job runs on whatever dispatcher launches it,
 * with the session saved before the folder is touched.
 */
package app.actions;

import android.content.Context;

import com.pellania.coloreyes.MainActivity;

import d5.zh;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.pellania.coloreyes.MainActivity$getProject$2", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class GetProjectCoroutine extends SuspendLambda implements Function2 {
    public final MainActivity activity;
    public final Function1<Integer, Unit> callback;
    public final File file;

    public GetProjectCoroutine(MainActivity activity, File file, Function1<? super Integer, Unit> callback, Continuation<? super GetProjectCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
        this.file = file;
        this.callback = (Function1<Integer, Unit>) callback;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new GetProjectCoroutine(activity, file, callback, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        GetProjectCoroutine getProjectCoroutine = (GetProjectCoroutine) create((CoroutineScope) obj, continuation);
        Unit kotlinUnit = Unit.INSTANCE;
        getProjectCoroutine.invokeSuspend(kotlinUnit);
        return kotlinUnit;
    }

    /**
     * Saves the session, then extracts the project file into the "currProj" folder.
     */
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        zh.f(result);
        MainActivity.saveSession(activity);
        Context context = activity;
        // The folder name is fixed, so every extraction targets the same folder.
        File projectDir = new File(context.getFilesDir(), "currProj");
        // Created only when absent, so an existing folder and its contents are left in place for
        // the extractor.
        if (!projectDir.exists()) {
            projectDir.mkdir();
        }
        new ProjectExtractor().extract(projectDir, file, callback);
        return Unit.INSTANCE;
    }
}
