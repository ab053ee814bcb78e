/*
 * Fades a view in and grows its layout height to height times the animated fraction, requesting
 * layout on each frame. For example, 0.5 of 300 gives 150.
 */
package app.actions

import android.animation.ValueAnimator
import android.view.View

class ShowExpandingAnimator(private val height: Int, private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val pct = (valueAnimator.animatedValue as Float)
        val v = view
        val lp = v.layoutParams
        v.alpha = pct
        lp.height = (height * pct).toInt()
        v.requestLayout()
    }
}
