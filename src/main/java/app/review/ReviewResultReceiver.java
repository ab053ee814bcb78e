/*
 * ResultReceiver delivered on the given handler; any result completes the listener with null.
 */
package app.review;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import d7.j_2;

public final class ReviewResultReceiver extends ResultReceiver {
    public final j_2 listener;

    public ReviewResultReceiver(Handler handler, j_2 taskCompleter) {
        super(handler);
        this.listener = taskCompleter;
    }

    @Override
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        // Result code and data are ignored: every reply counts as success.
        this.listener.b(null);
    }
}
