package thirdparty.toolkit.core.helper.download

/** Listens to a download's steps; DownloadUtil calls it from its worker thread. */
interface DownloadListener {
    fun onAlreadyDownload()
    fun onCancel(task: DownloadTask?)
    fun onCompleted(task: DownloadTask?)
    fun onDownloading(task: DownloadTask?)
    fun onError(task: DownloadTask?, errorMsg: Int)
    fun onPause(task: DownloadTask?)
    fun onPrepare(task: DownloadTask?)
    fun onStart(task: DownloadTask?)
}
