package com.cleaner.core.scan.bean

import android.graphics.drawable.Drawable

/** An install-package file shown by InstallPkgAdapter. */
class InstallPkgItem(
    var name: String,
    var path: String,
    var size: Long,
    var icon: Drawable? = null,
    var isSelect: Boolean = false
)
