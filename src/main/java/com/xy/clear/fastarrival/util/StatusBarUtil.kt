package com.xy.clear.fastarrival.util

import android.app.Activity
import android.view.View

object StatusBarUtil {

    /**
     * Adds the status bar's height to the top padding of a view drawn under it; a view of fixed
     * height grows by as much, so its content keeps its place below the status bar.
     */
    fun setPaddingSmart(activity: Activity, view: View) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        view.layoutParams?.takeIf { it.height > 0 }?.let { it.height += height; view.layoutParams = it }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** Dark status bar icons on a light background, or light ones on a dark background. */
    fun darkMode(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
