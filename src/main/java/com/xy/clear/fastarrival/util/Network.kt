/*
 * Reports whether the device is online: true only when an active network exists and reports itself
 * connected, and false when no network is active.
 */
package com.xy.clear.fastarrival.util

import android.content.Context
import android.net.ConnectivityManager
import com.xy.clear.fastarrival.App

/** Whether the device has a connected network. */
fun isInternetAvailable(): Boolean {
    val manager = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}
