// Stand-in for AndroidAutoSize's LogUtils, which is not served: a debug line in the log.
package me.jessyan.autosize.utils

import android.util.Log

object LogUtils {
    @JvmStatic
    fun d(message: String) {
        Log.d("AutoSize", message)
    }
}
