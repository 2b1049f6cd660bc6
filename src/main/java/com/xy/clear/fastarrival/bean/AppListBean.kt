package com.xy.clear.fastarrival.bean

import android.graphics.drawable.Drawable

/** An installed app in the speed-up list. */
class AppListBean(val label: String, val pkg: String, val icon: Drawable?, var isSelect: Boolean)
