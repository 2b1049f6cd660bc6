/*
 * Exposes the battery percentage as LiveData that listens to ACTION_BATTERY_CHANGED only while it
 * has active observers. The receiver is registered in onActive and unregistered in onInactive.
 */
package com.xy.clear.fastarrival.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.xy.clear.fastarrival.bean.BatterySDChangeEvent

/** The battery percent from the system's battery broadcast, while someone observes it. */
class BatteryViewModel(application: Application) : AndroidViewModel(application) {
    private val changes = object : LiveData<BatterySDChangeEvent>() {
        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                // Scales the level to a percent: level 45 of scale 50 gives 90, and integer
                // division drops any fraction.
                value = BatterySDChangeEvent(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale)
            }
        }

        override fun onActive() {
            // The battery broadcast is sticky, so registering delivers the current state at once
            // and a new observer need not wait for a change.
            getApplication<Application>().registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        }

        override fun onInactive() = getApplication<Application>().unregisterReceiver(receiver)
    }

    fun batteryChanges(): LiveData<BatterySDChangeEvent> = changes
}
