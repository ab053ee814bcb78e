package app.actions;

import com.pellania.coloreyes.MainActivity;

/**
 * Callback that does nothing.
 */
public final class EmptyCallback implements c4.b_2 {
    @Override
    public final void a() {
        int screenWidth = MainActivity.screenWidth;
    }
}
