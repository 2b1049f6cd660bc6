package com.xy.clear.fastarrival.ui.wallp

/** A wallpaper category: its title, whether it is the one shown, and its image URLs. */
class WallPaperBean {
    var title: String? = null
    var isSelect: Boolean? = null
    var wallpapers: MutableList<String>? = null
}
