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
     * Reads from the default shared preferences of the application context.
     */
    public static final boolean getBooleanPref(AppCompatActivity activity, String str, boolean z) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        SharedPreferences sharedPreferencesA = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        return sharedPreferencesA.getBoolean(str, z);
    }

    /**
     * API 30 and above use the activity's own display; older versions fall back to the window
     * manager's default display.
     */
    public static final Display getDisplay(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        if (Build.VERSION.SDK_INT >= 30) {
            Display display = activity.getDisplay();
            Intrinsics.checkNotNull(display);
            return display;
        }
        Object systemService = activity.getWindowManager().getDefaultDisplay();
        Intrinsics.checkNotNullExpressionValue(systemService, "windowManager.defaultDisplay");
        return (Display) systemService;
    }

    public static final int getIntPref(AppCompatActivity activity, String str, int defaultValue) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        SharedPreferences sharedPreferencesA = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        return sharedPreferencesA.getInt(str, defaultValue);
    }

    /**
     * Only acts on a visible view; invisible or gone views are left untouched. Hiding also
     * disables the view.
     */
    public static final void hideView(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        if (view.getVisibility() == 0) {
            view.setVisibility(8);
            view.setEnabled(false);
        }
    }

    /**
     * The cancelable flag is applied both to the fragment field and to any dialog already created.
     */
    public static final void showConfirmationDialog(AppCompatActivity activity, String str, String str2, String str3, String str4, boolean z, Function0<Unit> voidCallback, Function0<Unit> voidCallback2, Function0<Unit> voidCallback3) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(str3, "okButtonText");
        Intrinsics.checkNotNullParameter(str4, "cancelButtonText");
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.setCancelable(z);
        Dialog dialog = alertDialog.getDialog();
        if (dialog != null) {
            dialog.setCancelable(z);
        }
        alertDialog.okText = str3;
        alertDialog.cancelText = str4;
        alertDialog.messageText = str;
        alertDialog.checkboxText = str2;
        alertDialog.onOkClick = voidCallback;
        alertDialog.onCancelClick = voidCallback2;
        alertDialog.onDismissCallback = voidCallback3;
        alertDialog.show(activity.getSupportFragmentManager(), "ConfirmationDialog");
    }

    public static final void showFinalAlertDialog(MainActivity mainActivity, String str, String str2, Function0<Unit> voidCallback) {
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.okText = mainActivity.getString(R.string.ok);
        alertDialog.messageText = str;
        alertDialog.checkboxText = str2;
        alertDialog.onOkClick = voidCallback;
        alertDialog.show(mainActivity.getSupportFragmentManager(), "FinalAlertDialog");
    }

    /**
     * A gone view starts fading from zero alpha. The duration scales with the distance left, so
     * alpha 0.5 takes 100 ms and a full fade takes 200 ms.
     */
    public static final void fadeInView(final View view) {
        view.setEnabled(true);
        view.clearAnimation();
        float alpha = view.getVisibility() != 8 ? view.getAlpha() : 0.0f;
        view.setVisibility(0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, 1.0f);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.setDuration((long) ((1.0f - alpha) * 200));
        view.setAnimation(alphaAnimation);
    }

    /**
     * The view is disabled at once. It is set gone only when the animation ends, or straight away
     * if it is already transparent. For example, alpha 0.5 gives a 100 ms fade.
     */
    public static final void fadeOutView(final View view) {
        view.setEnabled(false);
        view.clearAnimation();
        if (view.getAlpha() == 0.0f) {
            view.setVisibility(8);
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
                view.setVisibility(8);
            }
        });
        view.setAnimation(alphaAnimation);
    }

    // Negative angles are shifted by a full turn before converting radians to degrees
    public static final float toDegrees(float radians) {
        double d = radians;
        // Maps results into 0 to 360: -π/2 becomes 3π/2, which is 270 degrees.
        return ((float) (d < 0.0d ? (d + 6.283185307179586d) / 3.141592653589793d : d / 3.141592653589793d)) * 180.0f;
    }

    /**
     * Expects four semicolon-separated integers "left;top;right;bottom"; fewer parts or
     * non-numbers throw.
     */
    public static final Rect parseRect(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        List listD = StringsKt.split(str, new String[]{";"}, false, 0);
        return new Rect(Integer.parseInt((String) listD.get(0)), Integer.parseInt((String) listD.get(1)), Integer.parseInt((String) listD.get(2)), Integer.parseInt((String) listD.get(3)));
    }

    /**
     * The result is truncated, not rounded: 3 dp at density 2.625 gives 7 px.
     */
    public static final int dpToPx(Context context, int dp) {
        Intrinsics.checkNotNullParameter(context, "context");
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Same format as rectFToString writes, so the two round-trip.
     */
    public static final RectF parseRectF(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        List listD = StringsKt.split(str, new String[]{";"}, false, 0);
        return new RectF(Float.parseFloat((String) listD.get(0)), Float.parseFloat((String) listD.get(1)), Float.parseFloat((String) listD.get(2)), Float.parseFloat((String) listD.get(3)));
    }

    public static final void putBooleanPref(MainActivity mainActivity, String str, boolean z) {
        SharedPreferences sharedPreferencesA = PreferenceManager.getDefaultSharedPreferences(mainActivity.getApplicationContext());
        SharedPreferences.Editor editorEdit = sharedPreferencesA.edit();
        editorEdit.putBoolean(str, z);
        editorEdit.apply();
    }

    public static final void putIntPref(AppCompatActivity activity, String str, int value) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(str, "name");
        SharedPreferences sharedPreferencesA = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editorEdit = sharedPreferencesA.edit();
        editorEdit.putInt(str, value);
        editorEdit.apply();
    }

    public static final String rectFToString(RectF rectF) {
        Intrinsics.checkNotNullParameter(rectF, "<this>");
        return rectF.left + ";" + rectF.top + ";" + rectF.right + ";" + rectF.bottom;
    }

    /**
     * Rotates the point in place around (cx, cy) by the given angle in radians, with the sign
     * opposite to atan2's direction.
     */
    public static final void rotatePoint(PointF pointF, float cx, float cy, float angle) {
        Intrinsics.checkNotNullParameter(pointF, "<this>");
        float fAtan2 = ((float) Math.atan2(pointF.y - cy, pointF.x - cx)) - angle;
        float fHypot = (float) Math.hypot(pointF.x - cx, pointF.y - cy);
        float fCos = fHypot * ((float) Math.cos(fAtan2));
        float fSin = fHypot * ((float) Math.sin(fAtan2));
        pointF.x = fCos + cx;
        pointF.y = fSin + cy;
    }

    public static final void saveKeyEiu(MainActivity mainActivity, String str) {
        SharedPreferences sharedPreferencesA = PreferenceManager.getDefaultSharedPreferences(mainActivity.getApplicationContext());
        SharedPreferences.Editor editorEdit = sharedPreferencesA.edit();
        editorEdit.putString("key_eiu", str);
        editorEdit.apply();
    }

    /**
     * Built on showView and hideView, so it only changes views that are fully shown or gone.
     */
    public static final void setViewVisible(View view, boolean z) {
        if (z) {
            showView(view);
        } else {
            hideView(view);
        }
    }

    public static final void showView(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        if (view.getVisibility() == 8) {
            view.setVisibility(0);
            view.setEnabled(true);
        }
    }

    /**
     * Enables the view and grows it from zero to its measured height while it fades in.
     */
    public static final void slideIn(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        View parent = (View) view.getParent();
        int widthSpec = parent != null && parent.getWidth() > 0 ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        view.setEnabled(true);
        view.setAlpha(0.0f);
        view.getLayoutParams().height = 0;
        view.setVisibility(0);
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
        animator.addUpdateListener(new HideCollapsingAnimator(view, view.getHeight(), null));
        animator.start();
    }

    /**
     * Mask bits work like Kotlin default arguments: 1 and 2 drop message and checkbox, 4 and 8 use
     * yes and no, 32 and 64 drop the callbacks. Bit 16 alone makes the dialog cancelable.
     */
    public static void showConfirmationDialogWithIds(AppCompatActivity activity, Integer num, Integer num2, int okTextId, int cancelTextId, Function0<Unit> voidCallback, Function0<Unit> voidCallback2, int mask) {
        String str = null;
        Integer messageId;
        if ((mask & 1) != 0) {
            messageId = null;
        } else {
            messageId = num;
        }
        Integer checkboxTextId;
        if ((mask & 2) != 0) {
            checkboxTextId = null;
        } else {
            checkboxTextId = num2;
        }
        int yesId = (mask & 4) != 0 ? R.string.yes : okTextId;
        int noId = (mask & 8) != 0 ? R.string.no : cancelTextId;
        boolean cancelable = (mask & 16) != 0;
        Function0<Unit> voidCallback3 = (mask & 32) != 0 ? null : voidCallback;
        Function0<Unit> voidCallback4 = (mask & 64) != 0 ? null : voidCallback2;
        Intrinsics.checkNotNullParameter(activity, "<this>");
        String string = messageId != null ? activity.getString(messageId.intValue()) : null;
        String str2 = checkboxTextId != null ? activity.getString(checkboxTextId.intValue()) : str;
        String string2 = activity.getString(yesId);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(okButtonTextId)");
        String string3 = activity.getString(noId);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(cancelButtonTextId)");
        showConfirmationDialog(activity, string, str2, string2, string3, cancelable, voidCallback3, voidCallback4, null);
    }

    /**
     * Puts the question in the checkbox text slot and leaves the message null; the dialog can be
     * cancelled.
     */
    public static void showYesNoDialog(MainActivity mainActivity, String str, Function0<Unit> voidCallback) {
        String string = mainActivity.getString(R.string.yes);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.yes)");
        String string2 = mainActivity.getString(R.string.no);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.no)");
        showConfirmationDialog(mainActivity, null, str, string, string2, true, voidCallback, null, null);
    }
}
