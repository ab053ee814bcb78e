package app.actions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import apprater.EyeRenderer;
import com.pellania.coloreyes.MainActivity;

import d5.zh;

@l8.e_2(c = "com.pellania.coloreyes.MainActivity$createProjectThumbnail$thumbBmp$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class CreateThumbnailCoroutine extends l8.h_2 implements p8.p_2 {
    public final MainActivity activity;

    // Draws the current image into a 256x256 thumbnail, scaled to fit and centered
    @Override
    public final Object i(Object obj) {
        zh.f(obj);
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        EyeRenderer eyeRenderer = this.activity.getVm().eyeRenderer;
        q8.f_2.b(eyeRenderer);
        Bitmap bitmap = eyeRenderer.bitmap;
        q8.f_2.e(bitmap, "bitmap");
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

    public CreateThumbnailCoroutine(MainActivity mainActivity, j8.d_2<? super CreateThumbnailCoroutine> continuation) {
        super(continuation);
        this.activity = mainActivity;
    }

    @Override
    public final j8.d_2<h8.f_2> a(Object obj, j8.d_2<?> completion) {
        return (j8.d_2<h8.f_2>) (j8.d_2) new CreateThumbnailCoroutine(activity, (j8.d_2) completion);
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        return ((CreateThumbnailCoroutine) (Object) a((y8.t_2) obj, (j8.d_2) obj2)).i(h8.f_2.a);
    }
}
