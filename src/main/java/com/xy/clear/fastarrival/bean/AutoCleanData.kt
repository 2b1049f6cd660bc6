package com.xy.clear.fastarrival.bean

/** EventBus event: the auto-clean time, in seconds since the epoch. */
data class AutoCleanData(val timeSeconds: Long)
