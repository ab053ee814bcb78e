/*
 * Coroutine body that opens an image from the app's assets under eyes/, decodes it into a Bitmap
 * and stores it in a Ref.ObjectRef shared with whoever created the block. create copies the
 * context, asset name and result reference into a fresh instance; invoke builds that instance and
 * runs invokeSuspend at once with Unit. There is no suspension point, so the reference holds the
 * bitmap as soon as the block returns. A missing asset or undecodable data ends the block with the
 * exception rethrown unchanged.
 */
package app.actions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.pellania.coloreyes.Utils$getEyeBitmapFromAssets$2", f = "Utils.kt", l = {}, m = "invokeSuspend")
public final class DecodeEyeBitmapBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final String path;
    public final Ref.ObjectRef<Bitmap> result;

    public DecodeEyeBitmapBlock(Context context, String assetName, Ref.ObjectRef<Bitmap> resultRef, Continuation<? super DecodeEyeBitmapBlock> continuation) {
        super(2, (Continuation) continuation);
        this.context = context;
        this.path = assetName;
        this.result = resultRef;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation) new DecodeEyeBitmapBlock(this.context, this.path, this.result, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        DecodeEyeBitmapBlock block = (DecodeEyeBitmapBlock) (Object) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        block.invokeSuspend(unit);
        return unit;
    }

    /**
     * Decodes the eye bitmap from the assets folder into the shared reference.
     */
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object outcome) {
        try {
            // A failed result passed in on resume is rethrown before any asset is opened.
            ResultKt.throwOnFailure(outcome);
            // The name is relative to the eyes folder; for example a path of a.png opens
            // eyes/a.png.
            InputStream it = this.context.getAssets().open("eyes/" + this.path);
            Ref.ObjectRef<Bitmap> resultRef = this.result;
            try {
                Bitmap decodeStream = BitmapFactory.decodeStream(it);
                // decodeStream returns null when the data is not a decodable image; this check
                // then throws, so resultRef only ever receives a real bitmap.
                Intrinsics.checkNotNullExpressionValue(decodeStream, "decodeStream(it)");
                resultRef.element = decodeStream;
            } catch (Throwable cause) {
                CloseableKt.closeFinally(it, cause);
                throw cause;
            }
            CloseableKt.closeFinally(it, null);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // An IOException from opening the asset leaves invokeSuspend as is, not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception unchanged without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no ClassCastException occurs and the original
        // throwable is thrown; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
