package com.xy.clear.fastarrival.util

/** A file size split into its number ("1.50") and its unit ("MB"). */
object FileUtil {
    fun formetFileSizeOnlyNumber(size: Long): String = DeviceUtils.format(size).takeWhile { !it.isLetter() }

    fun formetFileSizeOnlyUnit(size: Long): String = DeviceUtils.format(size).dropWhile { !it.isLetter() }
}
