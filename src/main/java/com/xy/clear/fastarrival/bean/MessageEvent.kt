package com.xy.clear.fastarrival.bean

/** EventBus event telling which job ran (e.g. "speed"). */
data class MessageEvent(val data: Any?, val type: String, val code: Int, val extra: Any?)
