package app.actions;

import com.pellania.coloreyes.ui.fragments.MyImagesFragment;

/**
 * Adapter that lets a one-argument function serve as both listener types by forwarding the value
 * unchanged.
 */
public final class CallbackForwarder implements k4.b_2.c_2, androidx.lifecycle.b0_2 {
    public final Object function;

    public CallbackForwarder(Object obj) {
        this.function = obj;
    }

    @Override
    public final void a(Object p0) {
        p8.l_2 callback = (p8.l_2) this.function;
        int noPosition = MyImagesFragment.NO_POSITION;
        q8.f_2.e(callback, "$tmp0");
        callback.f(p0);
    }
}
