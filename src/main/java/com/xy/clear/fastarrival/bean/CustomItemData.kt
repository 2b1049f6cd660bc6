package com.xy.clear.fastarrival.bean

import android.graphics.drawable.Drawable

/** A file or app in a cleaning list; type 1 install package, 2 image, 3 video, 4 pdf, 5 zip. */
class CustomItemData(
    var name: String,
    var path: String,
    var size: Long,
    var isSelect: Boolean,
    var drawable: Drawable?,
    var type: Int
)
