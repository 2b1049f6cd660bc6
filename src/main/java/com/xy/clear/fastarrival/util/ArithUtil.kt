package com.xy.clear.fastarrival.util

import java.math.BigDecimal
import java.math.RoundingMode

object ArithUtil {
    /** [a] divided by [b], to 10 decimal places. */
    fun div(a: Double, b: Double): Double =
        BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 10, RoundingMode.HALF_UP).toDouble()
}

object LRArithUtil {
    /** [value] rounded half up to [scale] decimal places. */
    fun round(value: Double, scale: Int): Double = BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toDouble()
}
