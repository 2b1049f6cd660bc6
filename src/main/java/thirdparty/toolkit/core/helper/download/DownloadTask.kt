package thirdparty.toolkit.core.helper.download

/** One download: where from, where to, and how far it got in percent. */
class DownloadTask(val url: String, val path: String) {
    @Volatile
    var progress: Float = 0f
}
