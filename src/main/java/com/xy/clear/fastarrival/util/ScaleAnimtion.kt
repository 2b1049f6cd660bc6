/*
 * Starts an endless pulse on a view, shrinking it to 90% and back every 800 ms.
 */
package com.xy.clear.fastarrival.util

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/** Makes a button pulse so it draws the eye. */
object ScaleAnimtion {
    fun animate(view: View) {
        // Pivots at 0.5 relative to the view itself keep its centre fixed while it scales.
        view.startAnimation(ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 800
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        })
    }
}
