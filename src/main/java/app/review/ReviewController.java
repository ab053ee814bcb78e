/*
 * Records the app's package name and, only when q_2.b accepts the context, builds the bound
 * connection to the store's in-app review service.
 */
package app.review;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import u3.o;

import y6.n_2;
import y6.q_2;

@SuppressLint({"RestrictedApi"})
public final class ReviewController {

    public static final o LOGGER = new o(1, "ReviewService");
    public final String packageName;
    public n_2 connection;

    public ReviewController(Context context) {
        this.packageName = context.getPackageName();
        // When the check fails, connection stays null and the request path cannot be used.
        if(!q_2.b(context)) {
            return;
        }
        Intent intent = new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage("com.android.vending");
        connection = new n_2(context, LOGGER, "com.google.android.finsky.inappreviewservice.InAppReviewService", intent, ReviewServiceBinder.INSTANCE);
    }
}
