/*
 * Fades a view out and shrinks its layout height in step with the animated fraction. At fraction 0
 * it sets the view to GONE and calls onEnd.
 */
package app.actions

import android.animation.ValueAnimator
import android.view.View

class HideCollapsingAnimator(private val view: View, private val initialHeight: Int, private val onEnd: (() -> Unit)?) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val p = (valueAnimator.animatedValue as Float)
        val v = view
        val lp = v.layoutParams
        v.alpha = p
        // For example, an initialHeight of 200 at fraction 0.25 gives a height of 50.
        lp.height = (initialHeight * p).toInt()
        v.requestLayout()
        if (p == 0f) {
            view.visibility = View.GONE
            onEnd?.invoke()
        }
    }
}
