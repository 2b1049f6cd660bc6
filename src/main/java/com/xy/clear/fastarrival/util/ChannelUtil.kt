package com.xy.clear.fastarrival.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {

    /** The channel the app was built for: its UMENG_CHANNEL meta-data, empty when it has none. */
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.get("UMENG_CHANNEL")?.toString() ?: ""
}
