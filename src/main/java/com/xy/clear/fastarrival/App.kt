/*
 * Publishes itself as instance in onCreate; reading instance before then throws.
 */
package com.xy.clear.fastarrival

import android.app.Application

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: App
            private set
    }
}
