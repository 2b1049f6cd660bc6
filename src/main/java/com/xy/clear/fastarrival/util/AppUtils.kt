/*
 * Reads this app's version name from the package manager, or empty when it has none.
 */
package com.xy.clear.fastarrival.util

import com.xy.clear.fastarrival.App

object AppUtils {

    fun getAppVersionName(): String =
        App.instance.packageManager.getPackageInfo(App.instance.packageName, 0).versionName ?: ""
}
