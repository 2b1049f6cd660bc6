package com.xy.clear.fastarrival.util

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import java.util.Locale

object DeviceUtils {

    /** The device's total memory in bytes. */
    fun getTotal(context: Context): Long {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return info.totalMem
    }

    /** A byte count in the largest unit that keeps it at 1 or more, as "1.50GB". */
    fun format(size: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = size.toDouble()
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit])
    }

    fun getManufacturer(): String = Build.MANUFACTURER
}
