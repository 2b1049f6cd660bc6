/*
 * Keeps one shared list of open activities, so code can find the newest instance of a class or
 * finish them all. Entries stay until removeActivity is called.
 */
package com.xy.clear.fastarrival.util

import android.app.Activity

/** The open activities, in the order they were created. */
class ActivityUtil private constructor() {

    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /**
     * Needs an exact class match, and the most recently added match wins.
     */
    fun getActivity(cls: Class<*>): Activity? = activities.lastOrNull { it.javaClass == cls }

    fun popAllActivity() {
        // Finishing works on a copy, so removals made meanwhile do not disturb the loop.
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    companion object {
        private val instance = ActivityUtil()

        @JvmStatic
        fun getInstance(): ActivityUtil = instance
    }
}
