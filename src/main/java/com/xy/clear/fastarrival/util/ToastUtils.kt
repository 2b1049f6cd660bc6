/*
 * Shows short or long toasts with the application context, so no activity is needed.
 */
package com.xy.clear.fastarrival.util

import android.widget.Toast
import com.xy.clear.fastarrival.App

object ToastUtils {

    fun showShort(text: String) = Toast.makeText(App.instance, text, Toast.LENGTH_SHORT).show()

    fun showLong(text: String) = Toast.makeText(App.instance, text, Toast.LENGTH_LONG).show()
}
