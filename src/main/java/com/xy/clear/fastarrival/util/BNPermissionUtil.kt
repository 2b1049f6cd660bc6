package com.xy.clear.fastarrival.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object BNPermissionUtil {

    /** Whether every one of the permissions is granted. */
    fun isGran(permissions: Array<String>, context: Context) = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
}
