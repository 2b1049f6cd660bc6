package com.xy.clear.fastarrival.util

object AppSizeUtils {

    /** True when [newVersion] is later than [currentVersion], comparing dotted numbers part by part. */
    fun isUpdata(currentVersion: String, newVersion: String): Boolean {
        val current = currentVersion.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val new = newVersion.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(current.size, new.size)) {
            val c = current.getOrElse(i) { 0 }
            val n = new.getOrElse(i) { 0 }
            if (n != c) return n > c
        }
        return false
    }
}
