package com.xy.clear.fastarrival.util

import android.os.SystemClock
import android.view.View

object RxUtils {

    interface OnEvent {
        fun onEventClick()
    }

    /** Runs the event on a click, ignoring a repeated click within a second of the last one. */
    fun doubleClick(view: View, event: OnEvent) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.uptimeMillis()
            if (last == 0L || now - last >= 1000) {
                last = now
                event.onEventClick()
            }
        }
    }
}
