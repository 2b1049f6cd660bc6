/*
 * Typed get and set for Long, Int and Boolean values in the mmkv preferences file. The getters
 * return 0 or false for absent keys.
 */
package com.xy.clear.fastarrival.util

import android.content.Context
import android.content.SharedPreferences
import com.xy.clear.fastarrival.App

/** Key-value settings of the app, kept in SharedPreferences. */
object MmkvUtil {

    /**
     * Looked up on each access; the platform caches the SharedPreferences object for each name.
     */
    private val preferences: SharedPreferences
        get() = App.instance.getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    /**
     * apply writes to disk in the background, while reads in this process see the new value at
     * once.
     */
    fun set(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    fun set(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun set(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    /**
     * Reading a key stored with another type throws ClassCastException.
     */
    fun getLong(key: String): Long = preferences.getLong(key, 0L)

    fun getInt(key: String): Int = preferences.getInt(key, 0)

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)
}
