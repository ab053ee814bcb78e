/*
 * Holds the suspended state of the activity's thumbnail-saving coroutine between resumptions. The
 * saved activity, name and file fields keep values across a suspension, and label records the
 * resume point. On resumption, invokeSuspend stores the outcome, flags label and calls
 * saveThumbnail again, passing this same object.
 */
package app.actions;

import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.MainActivityProjectsKt;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.pellania.coloreyes.MainActivity", f = "MainActivity.kt", l = {1013}, m = "createProjectThumbnail")
public final class CreateProjectThumbnailContinuation extends ContinuationImpl {
    public MainActivity savedActivity;
    public String savedName;
    public File savedFile;
    public Object result;
    public int label;
    public final MainActivity activity;

    public CreateProjectThumbnailContinuation(MainActivity mainActivity, Continuation<? super CreateProjectThumbnailContinuation> continuation) {
        super((Continuation) continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Setting the sign bit flags a resumption while leaving the lower bits of label, the
        // resume point, unchanged.
        this.label |= Integer.MIN_VALUE;
        return MainActivityProjectsKt.saveThumbnail(this.activity, this);
    }
}
