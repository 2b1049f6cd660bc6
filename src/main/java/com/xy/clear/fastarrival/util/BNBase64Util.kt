package com.xy.clear.fastarrival.util

import android.util.Base64

/** Base64 on one line, as the image service sends and takes it. */
object BNBase64Util {

    fun encode(bytes: ByteArray?): String = if (bytes == null) "" else Base64.encodeToString(bytes, Base64.NO_WRAP)

    fun decode(data: String?): ByteArray? = if (data == null) null else Base64.decode(data, Base64.DEFAULT)
}
