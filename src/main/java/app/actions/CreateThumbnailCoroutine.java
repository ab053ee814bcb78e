package app.actions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import apprater.EyeRenderer;
import com.pellania.coloreyes.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.pellania.coloreyes.MainActivity$createProjectThumbnail$thumbBmp$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class CreateThumbnailCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    // Draws the current image into a 256x256 thumbnail, scaled to fit and centered
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        EyeRenderer eyeRenderer = this.activity.getVm().renderer;
        Intrinsics.checkNotNull(eyeRenderer);
        Bitmap bitmap = eyeRenderer.bitmap;
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        // The aspect ratio is width over height; a zero-height bitmap gives an infinite or NaN
        // ratio.
        float width = (float) bitmap.getWidth() / bitmap.getHeight();
        float width2 = canvas.getWidth();
        float height = width2 / width;
        // Fits to the width first and falls back to height when it would overflow. For example,
        // 800x400 gives 256x128 at top offset 64, and 400x800 gives 128x256 at left offset 64.
        if (height > canvas.getHeight()) {
            height = canvas.getHeight();
            width2 = height * width;
        }
        float fAbs = Math.abs(canvas.getWidth() - width2) / 2.0f;
        float fAbs2 = Math.abs(canvas.getHeight() - height) / 2.0f;
        RectF rectF = new RectF(fAbs, fAbs2, width2 + fAbs, height + fAbs2);
        Paint paint = new Paint();
        // Filtering smooths the downscaled image.
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, (Rect) null, rectF, paint);
        return bitmapCreateBitmap;
    }

    public CreateThumbnailCoroutine(MainActivity mainActivity, Continuation<? super CreateThumbnailCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new CreateThumbnailCoroutine(activity, (Continuation) completion);
    }

    // Nothing in the body suspends, so it returns the thumbnail bitmap directly.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CreateThumbnailCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
