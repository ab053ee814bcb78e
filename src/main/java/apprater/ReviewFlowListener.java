/*
 * Receives the result of a Play review-info request and, on success, starts the in-app review flow
 * over the rater's activity using the same ReviewManager that made the request.
 */
package apprater;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final ReviewManager reviewManager;
    public final AppRater rater;

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        ReviewManager reviewManager = this.reviewManager;
        AppRater rater = this.rater;
        Intrinsics.checkNotNullParameter(reviewManager, "$reviewManager");
        Intrinsics.checkNotNullParameter(rater, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        // A failed request is dropped silently: no flow starts, no error is reported and prefs
        // stay untouched.
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = task.getResult();
            Activity activity = rater.activity;
            // Play shows its review screen over the activity; the returned task completes when
            // the flow ends, whether or not the user left a review.
            Task<Void> completedTask = reviewManager.launchReviewFlow(activity, reviewInfo);
            // The flow's end says nothing about whether a review was left, so its result is handed
            // to a listener that ignores it.
            completedTask.addOnCompleteListener(new NoOpCompleteListener());
        }
    }

    public ReviewFlowListener(ReviewManager reviewManager, AppRater rater) {
        this.reviewManager = reviewManager;
        this.rater = rater;
    }
}
