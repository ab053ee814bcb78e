/*
 * Loads the project's saved photo and prepares it for drawing. It looks for the first file in the
 * app's currProj folder whose name starts with photo and decodes it through decodeScaledBitmap
 * into the shared currentBitmap. It then sets unitRect to the bitmap's size, builds an
 * EyeRenderer, derives screenScale from viewRect, and prepares the renderer while holding
 * RenderView.DRAW_LOCK. viewRect should already be sized, or screenScale comes out as 0.
 */
package app.actions;

import android.content.Context;
import android.graphics.RectF;

import com.pellania.coloreyes.vac.RenderView;

import apprater.EyeRenderer;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.pellania.coloreyes.MacViewModel$setupPhotoAndMyGraphics$2", f = "MacViewModel.kt", l = {}, m = "invokeSuspend")
public final class PhotoSetupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EyeViewModel viewModel;

    @Override
    public final Object invokeSuspend(Object res) {
        ResultKt.throwOnFailure(res);

        Context context = viewModel.getApplication();
        Intrinsics.checkNotNullExpressionValue(context, "getApplication<Application>()");

        // The folder is created if missing, so a first run simply finds no photo.
        File curProj = new File(context.getFilesDir(), "currProj");
        if (!curProj.exists()) {
            curProj.mkdir();
        }

        File photoFile = null;
        File[] files = curProj.listFiles();
        if (files != null) {
            // listFiles gives no guaranteed order, so when several photo files exist any one of
            // them may be chosen.
            for (File f : files) {
                String name = f.getName();
                Intrinsics.checkNotNullExpressionValue(name, "it.name");
                if (name.startsWith("photo")) {
                    photoFile = f;
                    break;
                }
            }
        }

        String path = photoFile == null ? null : photoFile.getAbsolutePath();
        if (path == null) {
            // With no photo, no shared state is changed.
            return Unit.INSTANCE;
        }

        Pixmap bmp = EyeViewModel.decodeScaledBitmap(viewModel, path);
        // A failed decode stores null here, since the previous bitmap was already recycled by
        // decodeScaledBitmap; the rest of the setup is then skipped.
        EyeViewModel.currentBitmap = bmp;

        if (bmp != null) {
            float width = bmp.getWidth();
            Pixmap current = EyeViewModel.currentBitmap;
            Intrinsics.checkNotNull(current);
            float height = current.getHeight();
            RectF rect = EyeViewModel.unitRect;
            rect.set(0f, 0f, width, height);

            Pixmap pm = EyeViewModel.currentBitmap;
            Intrinsics.checkNotNull(pm);
            viewModel.renderer = new EyeRenderer(pm);

            // Example: a viewRect 1080 wide over a bitmap 1800 wide gives 0.6.
            EyeViewModel.screenScale = EyeViewModel.viewRect.width() / rect.width();

            Object lock = RenderView.DRAW_LOCK;
            // prepare runs under the same lock object RenderView exposes, so it does not overlap
            // with code synchronized on that lock.
            synchronized (lock) {
                EyeRenderer r = viewModel.renderer;
                Intrinsics.checkNotNull(r);
                r.prepare();
            }
        }
        return Unit.INSTANCE;
    }

    public PhotoSetupCoroutine(EyeViewModel vm, Continuation continuation) {
        super(2, continuation);
        this.viewModel = vm;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each launch gets a fresh instance bound to the same view model.
        return (Continuation<Unit>) (Continuation) new PhotoSetupCoroutine(this.viewModel, completion);
    }

    // Nothing in the body suspends, so it runs to the end here and returns Unit.
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PhotoSetupCoroutine) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
