/*
 * Exception whose message always reports error code -1, adding the text and documentation anchor
 * for -1 from a_2's tables when a_2.a has that code.
 */
package app.review;

import b7.a_2;

import d7.k_2;

import java.util.Locale;

public final class ReviewException extends k_2 {

    public ReviewException() {
        super(buildMessage());
    }

    private static String buildMessage() {
        return String.format(Locale.getDefault(), "Review Error(%d): %s", -1, a_2.a.containsKey(-1) ? (String) a_2.a.get(-1) + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#" + ((String) a_2.b.get(-1)) + ")" : "");
    }
}
