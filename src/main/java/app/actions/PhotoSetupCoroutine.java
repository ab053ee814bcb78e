package app.actions;

import android.content.Context;
import android.graphics.RectF;

import com.pellania.coloreyes.vac.RenderView;

import apprater.EyeRenderer;
import d5.zh;

import java.io.File;

@l8.e_2(c = "com.pellania.coloreyes.MacViewModel$setupPhotoAndMyGraphics$2", f = "MacViewModel.kt", l = {}, m = "invokeSuspend")
public final class PhotoSetupCoroutine extends l8.h_2 implements p8.p_2 {
    public final EyeViewModel viewModel;

    @Override
    public final Object i(Object res) {
        zh.f(res);

        Context context = viewModel.d;
        q8.f_2.d(context, "getApplication<Application>()");

        File curProj = new File(context.getFilesDir(), "currProj");
        // The mkdir result is ignored. If it fails, listFiles returns null and the method ends
        // early.
        if (!curProj.exists()) {
            curProj.mkdir();
        }

        File photoFile = null;
        File[] files = curProj.listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                q8.f_2.d(name, "it.name");
                if (name.startsWith("photo")) {
                    photoFile = f;
                    // Only the first match in listing order is used, and that order is not
                    // defined.
                    break;
                }
            }
        }

        String path = photoFile == null ? null : photoFile.getAbsolutePath();
        if (path == null) {
            return h8.f_2.a;
        }

        Eye selectedFace = EyeViewModel.selectedFace;
        EyeViewModel my = viewModel;

        Pixmap bmp = EyeViewModel.decodeScaledBitmap(my, path);
        EyeViewModel.currentBitmap = bmp;

        if (bmp != null) {
            float width = bmp.getWidth();
            Pixmap current = EyeViewModel.currentBitmap;
            q8.f_2.b(current);
            float height = current.getHeight();
            RectF rect = EyeViewModel.unitRect;
            rect.set(0f, 0f, width, height);

            Pixmap pm = EyeViewModel.currentBitmap;
            q8.f_2.b(pm);
            viewModel.renderer = new EyeRenderer(pm);

            // The scale maps image pixels to the view, for example a 540 wide view over a 1080
            // wide image gives 0.5.
            EyeViewModel.screenScale = EyeViewModel.viewRect.width() / rect.width();

            Object lock = RenderView.DRAW_LOCK;
            // prepare runs under the draw lock so it cannot overlap a frame being drawn.
            synchronized (lock) {
                EyeRenderer r = viewModel.renderer;
                q8.f_2.b(r);
                r.prepare();
            }
        }
        return h8.f_2.a;
    }

    public PhotoSetupCoroutine(EyeViewModel vm, j8.d_2 continuation) {
        super(continuation);
        this.viewModel = vm;
    }

    @Override
    public final j8.d_2 a(Object value, j8.d_2 completion) {
        return new PhotoSetupCoroutine(this.viewModel, completion);
    }

    @Override
    public final Object e(Object a2, Object b2) {
        return ((PhotoSetupCoroutine) a((y8.t_2) a2, (j8.d_2) b2)).i(h8.f_2.a);
    }
}
