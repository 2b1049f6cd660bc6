package com.cleaner.core.scan.bean

/** An image (type 1) or video (type 2) file in the photo and video lists. */
class VideoItem(val path: String, val size: Long, val type: Int, var isSelect: Boolean = false)

/** An audio file in a cleaning list. */
class AudioItem(val path: String, val size: Long, var isSelect: Boolean = false)
