package app.actions;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.internal.Ref;

@DebugMetadata(c = "com.pellania.coloreyes.Utils", f = "Utils.kt", l = {954}, m = "getEyeBitmapFromAssets")
public final class ContinuationState extends ContinuationImpl {
    public Ref.ObjectRef ref;
    public Object result;
    public int label;
    public final FileUtils utils;

    public ContinuationState(FileUtils utils, Continuation<? super ContinuationState> completion) {
        super((Continuation) completion);
        this.utils = utils;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Setting the sign bit of label tells FileUtils.getEyeBitmapFromAssets it
        // is being resumed rather than called fresh. On resume the null arguments are not used.
        this.label |= Integer.MIN_VALUE;
        return this.utils.getEyeBitmapFromAssets(null, null, this);
    }
}
