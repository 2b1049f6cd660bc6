package com.xy.clear.fastarrival.bean

/** An EventBus message carrying a plain text. */
class MessageWrap private constructor(val message: String) {
    companion object {
        @JvmStatic
        fun getInstance(message: String) = MessageWrap(message)
    }
}
