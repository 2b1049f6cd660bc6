package com.xy.clear.fastarrival.util

import android.content.Context

object BNPermissionUtil {

    /** Whether every one of the permissions is granted. */
    fun isGran(permissions: Array<String>, context: Context) = permissions.all { ActionGate.isGranted(context, it) }
}
