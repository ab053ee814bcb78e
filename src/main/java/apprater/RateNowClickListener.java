package apprater;

import android.content.DialogInterface;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog button that asks Google Play for the in-app review flow and starts it when it is ready.
 */
public final class RateNowClickListener implements DialogInterface.OnClickListener {
    public final AppRater rater;

    public RateNowClickListener(AppRater rater) {
        this.rater = rater;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppRater rater = this.rater;
        // This throws a NullPointerException when no rater was given, before the preference below
        // is written.
        Intrinsics.checkNotNullParameter(rater, "this$0");
        // Once the user has gone to rate, the prompt is not shown again.
        rater.prefs.edit().putBoolean("showRater", false).apply();
        ReviewManager reviewManager = ReviewManagerFactory.create(rater.activity);
        // The review request runs asynchronously. ReviewFlowListener receives the completed task
        // and starts the flow.
        reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewFlowListener(reviewManager, rater));
    }
}
