/*
 * Renders a fixed-size thumbnail of the activity's current image as a coroutine body. create
 * builds a fresh instance bound to the same activity and the given completion. invoke runs that
 * instance straight through invokeSuspend. invokeSuspend reads the renderer's bitmap from the
 * activity's view model and returns a new 256x256 bitmap with the image fitted and centered inside
 * it.
 */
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
    public final Object invokeSuspend(Object result) {
        // Rethrows at once if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result);
        Bitmap thumb = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumb);
        EyeRenderer eyeRenderer = this.activity.getVm().renderer;
        Intrinsics.checkNotNull(eyeRenderer);
        Bitmap bitmap = eyeRenderer.bitmap;
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        // Fits by width first. A 1024x512 bitmap has ratio 2, so it is drawn 256 wide and 128
        // high. Only when the height would exceed 256, as for a tall image, is it clamped to 256
        // and the width derived from it: 512x1024 gives 128x256.
        float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        float drawWidth = canvas.getWidth();
        float height = drawWidth / aspectRatio;
        if (height > canvas.getHeight()) {
            height = canvas.getHeight();
            drawWidth = height * aspectRatio;
        }
        // Centering offsets: in the 256x128 case offsetX is 0 and offsetY is 64, so the image
        // covers rows 64 to 192 and the rest of the new bitmap stays transparent.
        float offsetX = Math.abs(canvas.getWidth() - drawWidth) / 2.0f;
        float offsetY = Math.abs(canvas.getHeight() - height) / 2.0f;
        RectF dest = new RectF(offsetX, offsetY, drawWidth + offsetX, height + offsetY);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        // A null source rect draws the whole bitmap scaled into dest, and filtering smooths the
        // downscale.
        canvas.drawBitmap(bitmap, (Rect) null, dest, paint);
        return thumb;
    }

    public CreateThumbnailCoroutine(MainActivity mainActivity, Continuation<? super CreateThumbnailCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new CreateThumbnailCoroutine(activity, (Continuation) completion);
    }

    // Nothing in the body suspends, so it returns the thumbnail bitmap directly.
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CreateThumbnailCoroutine) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
