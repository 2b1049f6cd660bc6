package com.cleaner.core.lib.state

import com.xy.clear.fastarrival.util.MmkvUtil

/** App-wide flags kept across restarts. */
object AppFlags {

    fun setPending(pending: Boolean) = MmkvUtil.set("pending", pending)
}
