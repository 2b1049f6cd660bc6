/*
 * Animates its text from one decimal value to another. setRange parses both values as BigDecimal,
 * runs a 0-to-1 ValueAnimator for duration, and writes the interpolated value plus postfix on each
 * frame. At the end it shows the exact end value and calls the listener. Duration is read when
 * setRange starts, while postfix and the listener are read when frames and the end arrive.
 */
package com.xy.clear.fastarrival.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.math.BigDecimal
import java.math.RoundingMode

/** A text that counts from one number to another in [duration] ms, then tells its listener. */
class NumberAnimTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    interface OnEndListener {
        fun onEndListener()
    }

    var duration = 2000L

    private var postfix = ""
    private var endListener: OnEndListener? = null

    fun setPostfixString(postfix: String) {
        this.postfix = postfix
    }

    fun setOnEndLisenter(listener: OnEndListener) {
        endListener = listener
    }

    /**
     * A string that is not a number makes BigDecimal throw NumberFormatException.
     */
    fun setRange(start: String, end: String) {
        val from = BigDecimal(start)
        val to = BigDecimal(end)
        // Keeps the larger count of decimals, so 0.5 to 12.25 halfway gives 6.375, shown as 6.38.
        val scale = maxOf(from.scale(), to.scale())
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = this@NumberAnimTextView.duration
            addUpdateListener {
                val value = from + (to - from) * BigDecimal(it.animatedFraction.toDouble())
                text = value.setScale(scale, RoundingMode.HALF_UP).toPlainString() + postfix
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Shows the end value as given, replacing whatever the last frame rounded to.
                    text = to.toPlainString() + postfix
                    endListener?.onEndListener()
                }
            })
        }.start()
    }
}
