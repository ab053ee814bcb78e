/*
 * Bridges ContentObserver to a Kotlin callback: each change notification passes its selfChange
 * flag to listener, on the thread of the Handler given to the superclass.
 */
package app.media;

import android.database.ContentObserver;
import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ContentChangeObserver extends ContentObserver {
    public final Function1<? super Boolean, Unit> listener;

    public ContentChangeObserver(Function1<? super Boolean, Unit> listener, Handler handler) {
        super(handler);
        this.listener = listener;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.listener.invoke(selfChange);
    }
}
