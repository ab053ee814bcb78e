package apprater;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import app.review.ReviewManagerHolder;
import app.review.ReviewResultReceiver;
import intrinsics.KotlinIntrinsics;
import tasks.OnCompleteListener;
import tasks.Task;
import tasks.TaskCompleter;
import tasks.TaskCompletionDispatch;
import tasks.TaskExecutor;
import tasks.TaskExecutors;

/**
 * Runs once the review info request finishes; on success it starts the in-app review flow, on
 * failure it does nothing.
 */
public final class ReviewFlowListener implements OnCompleteListener {
    public final ReviewManagerHolder reviewManager;
    public final AppRater rater;

    @Override
    public final void onComplete(Task task) {
        ReviewManagerHolder reviewManager = this.reviewManager;
        AppRater rater = this.rater;
        KotlinIntrinsics.checkNotNullParameter(reviewManager, "$reviewManager");
        KotlinIntrinsics.checkNotNullParameter(rater, "this$0");
        KotlinIntrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo)task.getResult();
            Activity activity = rater.activity;
            Task completedTask;
            // When this flag is set no review screen is launched; a task is completed at once with
            // a null result so the same listener wiring below still runs.
            if (reviewInfo.c()) {
                // Complete a new task right away with a null result
                completedTask = new Task();
                synchronized(completedTask.lock) {
                    // A task may complete only once; a second completion throws.
                    if (completedTask.complete) {
                        throw new IllegalStateException("Task is already complete");
                    }

                    completedTask.complete = true;
                    completedTask.result = null;
                }
                // Listeners are flushed outside the lock so they never run while it is held.
                completedTask.listeners.flush(completedTask);
            } else {
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.b());
                // Passing the current system UI flags lets the wrapper screen match the host
                // window's look.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskCompleter completer = new TaskCompleter();
                // The result receiver posts on the main handler and completes the completer's task
                // when the review screen reports back.
                intent.putExtra("result_receiver", new ReviewResultReceiver(reviewManager.mainHandler, completer));
                activity.startActivity(intent);
                completedTask = completer.task;
            }

            OnCompleteListener listener = new NoOpCompleteListener();
            TaskExecutor executor = TaskExecutors.MAIN;
            // The listener is queued on the main executor; the flush below runs it at once if the
            // task has already finished.
            completedTask.listeners.add(new TaskCompletionDispatch(executor, listener));
            completedTask.flushIfComplete();
        }
    }

    public ReviewFlowListener(ReviewManagerHolder reviewManager, AppRater rater) {
        this.reviewManager = reviewManager;
        this.rater = rater;
    }
}
