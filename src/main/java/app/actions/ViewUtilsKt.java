/*
 * Static helpers shared by the activity and fragments. They cover reads and writes of the default
 * shared preferences, showing and hiding views with fades or slides, dialog builders over the
 * app's AlertDialog fragment, and small geometry and string conversions for rects, points and
 * angles. The visibility helpers keep enabled in step with visibility, so hidden views stop taking
 * input. rectFToString writes rects as semicolon-separated text, which parseRectF reads back,
 * while parseRect reads the same layout with integer fields.
 */
package app.actions;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.AlertDialog;
import com.pellania.coloreyes.MainActivity;
import com.pellania.coloreyes.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ViewUtilsKt {
    public static final void enableButton(ImageButton imageButton) {
        imageButton.setEnabled(true);
        imageButton.setAlpha(1.0f);
    }

    /**
     * Reads from the app-wide default preferences through the application context, so every
     * activity sees the same value.
     */
    public static final boolean getBooleanPref(AppCompatActivity activity, String key, boolean defValue) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        return PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getBoolean(key, defValue);
    }

    /**
     * From API 30 the activity's own display is used, and older versions fall back to the window
     * manager's default display. A null display on API 30 or later fails the not-null check.
     */
    public static final Display getDisplay(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Display display = activity.getDisplay();
            Intrinsics.checkNotNull(display);
            return display;
        }
        Display windowDisplay = activity.getWindowManager().getDefaultDisplay();
        Intrinsics.checkNotNullExpressionValue(windowDisplay, "windowManager.defaultDisplay");
        return windowDisplay;
    }

    public static final int getIntPref(AppCompatActivity activity, String key, int defaultValue) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        return PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getInt(key, defaultValue);
    }

    /**
     * Only a VISIBLE view is changed, becoming GONE and disabled. INVISIBLE or already GONE views
     * are left as they are.
     */
    public static final void hideView(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            view.setEnabled(false);
        }
    }

    /**
     * title becomes the dialog's message text and body its checkbox text. Cancelability is set on
     * the fragment and also on its dialog when one already exists. The tag passed to show lets the
     * fragment manager find the dialog.
     */
    public static final void showConfirmationDialog(AppCompatActivity activity, String title, String body, String okLabel, String cancelLabel, boolean isCancelable, Function0<Unit> onOk, Function0<Unit> onCancel, Function0<Unit> onDismiss) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(okLabel, "okButtonText");
        Intrinsics.checkNotNullParameter(cancelLabel, "cancelButtonText");
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.setCancelable(isCancelable);
        Dialog dialog = alertDialog.getDialog();
        if (dialog != null) {
            dialog.setCancelable(isCancelable);
        }
        alertDialog.okText = okLabel;
        alertDialog.cancelText = cancelLabel;
        alertDialog.messageText = title;
        alertDialog.checkboxText = body;
        alertDialog.onOkClick = onOk;
        alertDialog.onCancelClick = onCancel;
        alertDialog.onDismissCallback = onDismiss;
        alertDialog.show(activity.getSupportFragmentManager(), "ConfirmationDialog");
    }

    /**
     * One-button alert: only an OK label is set, and cancelability is left unchanged.
     */
    public static final void showFinalAlertDialog(MainActivity mainActivity, String title, String body, Function0<Unit> onOk) {
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.okText = mainActivity.getString(R.string.ok);
        alertDialog.messageText = title;
        alertDialog.checkboxText = body;
        alertDialog.onOkClick = onOk;
        alertDialog.show(mainActivity.getSupportFragmentManager(), "FinalAlertDialog");
    }

    /**
     * Starts from the current alpha, or from 0 when the view was GONE. The duration scales with
     * the fade that remains: alpha 0.25 gives (1 - 0.25) * 200 = 150 ms. The view is enabled
     * first, so it takes input while fading in.
     */
    public static final void fadeInView(final View view) {
        view.setEnabled(true);
        view.clearAnimation();
        float alpha = view.getVisibility() != View.GONE ? view.getAlpha() : 0.0f;
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, 1.0f);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setDuration((long) ((1.0f - alpha) * 200));
        view.setAnimation(alphaAnimation);
    }

    /**
     * Disables the view at once, and a view already at alpha 0 becomes GONE without animating.
     * Otherwise the duration is alpha * 200, so 0.5 gives 100 ms, and the listener sets GONE when
     * the animation ends. An AlphaAnimation leaves the view's alpha property untouched, so
     * getAlpha still reads the pre-animation value.
     */
    public static final void fadeOutView(final View view) {
        view.setEnabled(false);
        view.clearAnimation();
        if (view.getAlpha() == 0.0f) {
            view.setVisibility(View.GONE);
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(view.getAlpha(), 0.0f);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setDuration((long) (view.getAlpha() * 200));
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
        });
        view.setAnimation(alphaAnimation);
    }

    // Negative angles are shifted by a full turn before converting radians to degrees
    public static final float toDegrees(float radians) {
        // For example, -PI/2 becomes 3PI/2 and maps to 270. Inputs from -2PI up to but not
        // including 2PI land in [0, 360).
        double d = radians;
        return ((float) (d < 0.0d ? (d + 2 * Math.PI) / Math.PI : d / Math.PI)) * 180.0f;
    }

    /**
     * Fields are left;top;right;bottom in that order, and each must be plain integer text. Float
     * text such as 1.0 throws NumberFormatException, and fewer than four fields throws an index
     * error.
     */
    public static final Rect parseRect(String encoded) {
        Intrinsics.checkNotNullParameter(encoded, "<this>");
        List fields = StringsKt.split(encoded, new String[]{";"}, false, 0);
        return new Rect(Integer.parseInt((String) fields.get(0)), Integer.parseInt((String) fields.get(1)), Integer.parseInt((String) fields.get(2)), Integer.parseInt((String) fields.get(3)));
    }

    /**
     * Truncates toward zero: 5 dp at density 2.625 is 13.125, giving 13 px.
     */
    public static final int dpToPx(Context context, int dp) {
        Intrinsics.checkNotNullParameter(context, "context");
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Reads four floats in the order rectFToString writes them, so text from that method
     * round-trips. For example, 1.0;2.0;3.0;4.0 gives left 1, top 2, right 3 and bottom 4.
     */
    public static final RectF parseRectF(String encoded) {
        Intrinsics.checkNotNullParameter(encoded, "<this>");
        List fields = StringsKt.split(encoded, new String[]{";"}, false, 0);
        return new RectF(Float.parseFloat((String) fields.get(0)), Float.parseFloat((String) fields.get(1)), Float.parseFloat((String) fields.get(2)), Float.parseFloat((String) fields.get(3)));
    }

    public static final void putBooleanPref(MainActivity mainActivity, String key, boolean newValue) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mainActivity.getApplicationContext()).edit();
        editor.putBoolean(key, newValue);
        // apply makes the change visible in memory at once and writes it to disk asynchronously.
        editor.apply();
    }

    public static final void putIntPref(AppCompatActivity activity, String key, int value) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(key, "name");
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static final String rectFToString(RectF rectF) {
        Intrinsics.checkNotNullParameter(rectF, "<this>");
        return rectF.left + ";" + rectF.top + ";" + rectF.right + ";" + rectF.bottom;
    }

    /**
     * Rotates the point in place about (cx, cy). It subtracts angle, in radians, from the point's
     * polar angle and keeps its distance. With y pointing down this turns it counterclockwise on
     * screen: point (2,1) around (1,1) by PI/2 moves to (1,0).
     */
    public static final void rotatePoint(PointF pointF, float cx, float cy, float angle) {
        Intrinsics.checkNotNullParameter(pointF, "<this>");
        float newAngle = ((float) Math.atan2(pointF.y - cy, pointF.x - cx)) - angle;
        float radius = (float) Math.hypot(pointF.x - cx, pointF.y - cy);
        float dx = radius * ((float) Math.cos(newAngle));
        float dy = radius * ((float) Math.sin(newAngle));
        pointF.x = dx + cx;
        pointF.y = dy + cy;
    }

    /**
     * Stored under one fixed key in the default preferences, replacing any earlier value.
     */
    public static final void saveExportedImageUri(MainActivity mainActivity, String savedUri) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mainActivity.getApplicationContext()).edit();
        editor.putString("key_eiu", savedUri);
        editor.apply();
    }

    public static final void setViewVisible(View view, boolean show) {
        if (show) {
            showView(view);
        } else {
            hideView(view);
        }
    }

    /**
     * Only a GONE view is shown and enabled, and an INVISIBLE view stays invisible. This mirrors
     * hideView, which acts only on VISIBLE views.
     */
    public static final void showView(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            view.setEnabled(true);
        }
    }

    /**
     * Enables the view and grows it from zero to its measured height while it fades in.
     */
    public static final void slideIn(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        View parent = (View) view.getParent();
        // Measures with the parent's exact width once the parent is laid out, otherwise
        // unconstrained, and always with unconstrained height. The target is therefore the
        // content's natural height at that width.
        int widthSpec = parent != null && parent.getWidth() > 0 ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        view.setEnabled(true);
        view.setAlpha(0.0f);
        // Height and alpha are set to 0 before the view becomes visible, so it does not flash at
        // full size. The view must already have layout params here, and the update listener is
        // given the measured height.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new ShowExpandingAnimator(height, view));
        animator.start();
    }

    /**
     * Disables the view and shrinks it from its current height while it fades out; it is gone at
     * the end.
     */
    public static final void slideOut(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setEnabled(false);
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        // Starts from the view's current laid-out height, so a view that has not been laid out yet
        // starts from 0.
        animator.addUpdateListener(new HideCollapsingAnimator(view, view.getHeight(), null));
        animator.start();
    }

    /**
     * The mask selects fallbacks. Bit 1 drops the message, 2 drops the checkbox text, 4 labels OK
     * with yes, 8 labels cancel with no, and 32 and 64 drop the OK and cancel callbacks. Bit 16
     * alone makes the dialog cancelable, so without it the dialog is never cancelable. For
     * example, mask 12 keeps both texts and callbacks, labels the buttons yes and no, and is not
     * cancelable.
     */
    public static void showConfirmationDialogWithIds(AppCompatActivity activity, Integer messageIdArg, Integer checkboxTextIdArg, int okTextId, int cancelTextId, Function0<Unit> okCallback, Function0<Unit> cancelCallback, int mask) {
        Integer messageId;
        if ((mask & 1) != 0) {
            messageId = null;
        } else {
            messageId = messageIdArg;
        }
        Integer checkboxTextId;
        if ((mask & 2) != 0) {
            checkboxTextId = null;
        } else {
            checkboxTextId = checkboxTextIdArg;
        }
        int yesId = (mask & 4) != 0 ? R.string.yes : okTextId;
        int noId = (mask & 8) != 0 ? R.string.no : cancelTextId;
        boolean cancelable = (mask & 16) != 0;
        Function0<Unit> onOk = (mask & 32) != 0 ? null : okCallback;
        Function0<Unit> onCancel = (mask & 64) != 0 ? null : cancelCallback;
        Intrinsics.checkNotNullParameter(activity, "<this>");
        String messageValue = messageId != null ? activity.getString(messageId.intValue()) : null;
        String checkboxValue = checkboxTextId != null ? activity.getString(checkboxTextId.intValue()) : null;
        String okLabel = activity.getString(yesId);
        Intrinsics.checkNotNullExpressionValue(okLabel, "getString(okButtonTextId)");
        String cancelLabel = activity.getString(noId);
        Intrinsics.checkNotNullExpressionValue(cancelLabel, "getString(cancelButtonTextId)");
        showConfirmationDialog(activity, messageValue, checkboxValue, okLabel, cancelLabel, cancelable, onOk, onCancel, null);
    }

    /**
     * Shows body as the checkbox text with no message, labels the buttons yes and no, stays
     * cancelable, and has no cancel callback.
     */
    public static void showYesNoDialog(MainActivity mainActivity, String body, Function0<Unit> onYes) {
        String yesLabel = mainActivity.getString(R.string.yes);
        Intrinsics.checkNotNullExpressionValue(yesLabel, "getString(R.string.yes)");
        String noLabel = mainActivity.getString(R.string.no);
        Intrinsics.checkNotNullExpressionValue(noLabel, "getString(R.string.no)");
        showConfirmationDialog(mainActivity, null, body, yesLabel, noLabel, true, onYes, null, null);
    }
}
