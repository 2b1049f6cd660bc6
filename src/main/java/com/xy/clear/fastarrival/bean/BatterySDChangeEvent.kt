package com.xy.clear.fastarrival.bean

/** The battery level in percent. */
data class BatterySDChangeEvent(val percent: Int)
