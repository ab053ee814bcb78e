package app.actions;

import android.net.Uri;

import com.pellania.coloreyes.MainActivity;

import d5.zh;

import java.util.ArrayList;

@l8.e_2(c = "com.pellania.coloreyes.MainActivity$getImagePathFromUri$2", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class ImagePathLoader extends l8.h_2 implements p8.p_2 {
    public final MainActivity activity;
    public final p8.l_2<String, h8.f_2> onResult;
    public final Uri uri;
    @Override
    public final j8.d_2<h8.f_2> a(Object value, j8.d_2<?> continuation) {
        // Each call builds a new instance carrying the same activity, uri and onResult.
        return (j8.d_2<h8.f_2>) (j8.d_2) new ImagePathLoader(this.activity, this.uri, this.onResult, (j8.d_2) continuation);
    }
    @Override
    public final Object e(Object scope, Object continuation) {
        return ((ImagePathLoader) (Object) a((y8.t_2) scope, (j8.d_2) continuation)).i(h8.f_2.a);
    }
    @Override
    public final Object i(Object result) {
        zh.f(result);
        Uri uri = this.uri;
        // The copy call takes a list, so the uri is wrapped in a one-element list.
        ArrayList arrayList = new ArrayList(1);
        for (int i = 0; i < 1; i++) {
            arrayList.add(uri);
        }
        MainActivity mainActivity = this.activity;
        FileUtils.copyUrisToCache(mainActivity, arrayList, new ImagePathCallback(mainActivity, this.onResult));
        // No path is returned here. It reaches onResult only through ImagePathCallback.
        return h8.f_2.a;
    }
    public ImagePathLoader(MainActivity mainActivity, Uri uri, p8.l_2<? super String, h8.f_2> onResult, j8.d_2<? super ImagePathLoader> continuation) {
        super(continuation);
        this.activity = mainActivity;
        this.uri = uri;
        this.onResult = (p8.l_2<String, h8.f_2>) onResult;
    }
}
