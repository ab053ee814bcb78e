/*
 * Sets the please-wait screen's alpha to the animated value, so it fades. When the value reaches 0
 * while pleaseWaitActive is true, it hides the screen through hideView.
 */
package app.actions

import android.animation.ValueAnimator
import com.pellania.coloreyes.MainActivity

class PleaseWaitAnimator(private val activity: MainActivity) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val pct = valueAnimator.animatedValue as Float
        activity.binding.pleaseWaitScreen.alpha = pct
        if (pct == 0f && activity.pleaseWaitActive) {
            ViewUtilsKt.hideView(activity.binding.pleaseWaitScreen)
        }
    }
}
