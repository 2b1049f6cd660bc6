/*
 * Singleton that reads and writes one boolean through MmkvUtil under KEY_PROTECT.
 */
package com.cleaner.core.lib.state

import com.xy.clear.fastarrival.util.MmkvUtil

/** The protect switch of the settings page, kept across restarts. */
class ProtectState private constructor() {

    fun isProtectEnabled(): Boolean = MmkvUtil.getBoolean(KEY_PROTECT)

    fun setProtectEnabled(enabled: Boolean) = MmkvUtil.set(KEY_PROTECT, enabled)

    companion object {
        private const val KEY_PROTECT = "protect_enabled"
        // Created eagerly when the companion loads; getInstance always returns this one object.
        private val instance = ProtectState()

        @JvmStatic
        fun getInstance(): ProtectState = instance
    }
}
