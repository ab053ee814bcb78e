/*
 * Pairs a ReviewController with a Handler bound to the main looper, so results can be posted to
 * the main thread.
 */
package app.review;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

@SuppressLint({"RestrictedApi"})
public final class ReviewManagerHolder {
    public final Handler mainHandler;
    public final ReviewController manager;

    public ReviewManagerHolder(ReviewController manager) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.manager = manager;
    }
}
