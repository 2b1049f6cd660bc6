package com.xy.clear.fastarrival.ui.home

import io.reactivex.functions.Consumer

// Individual ticks need no handling; only completion matters
object SpeedTestTickConsumer : Consumer<Long> {
    /**
     * t is the tick index, from 0 to 3.
     */
    override fun accept(t: Long) {
    }
}
