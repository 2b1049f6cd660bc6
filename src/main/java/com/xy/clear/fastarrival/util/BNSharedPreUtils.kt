/*
 * Stores lists as JSON strings under a key in the bn_share_data preferences and reads them back,
 * through one lazily created shared instance.
 */
package com.xy.clear.fastarrival.util

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xy.clear.fastarrival.App

/** Lists kept in SharedPreferences as Gson JSON. */
class BNSharedPreUtils private constructor() {

    val preferences: SharedPreferences
        get() = App.instance.getSharedPreferences("bn_share_data", Context.MODE_PRIVATE)

    fun <T> setDataList(tag: String, list: List<T>?) {
        // A null list is stored as the JSON text null, which reads back as null.
        preferences.edit().putString(tag, Gson().toJson(list)).apply()
    }

    /**
     * Reified, so the TypeToken captures the element type; a missing key gives null.
     */
    inline fun <reified T> getDataList(tag: String): MutableList<T>? {
        val json = preferences.getString(tag, null) ?: return null
        return Gson().fromJson(json, object : TypeToken<MutableList<T>>() {}.type)
    }

    companion object {
        private val single by lazy { BNSharedPreUtils() }

        fun getInstance() = single
    }
}
