/*
 * Saves images from URLs into a wallpaper folder under the public pictures directory, naming each
 * file by the MD5 hex of its URL. download first checks whether that file exists. It then runs the
 * transfer on one shared single-thread executor, so downloads run one at a time in call order.
 * Bytes go into a .part sibling, which is renamed to the final name on success and deleted on an
 * IOException. The listener hears each step.
 */
package thirdparty.toolkit.core.helper.download

import android.os.Environment
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.Executors

/** Downloads images into the public pictures folder, one file per URL. */
object DownloadUtil {
    /**
     * Codes passed as errorMsg to onError: ERROR_HTTP for a non-200 response, ERROR_IO for any
     * IOException, a failed rename included.
     */
    const val ERROR_HTTP = 1
    const val ERROR_IO = 2

    /**
     * One worker thread serves every download, so a slow transfer delays the ones queued after it.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /** The file an image URL is saved to: named after the URL, keeping its extension. */
    fun getPhotoSavePath(url: String): String {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wallpaper")
        // Each digest byte becomes two lowercase hex digits, so the name is 32 characters and the
        // same URL always maps to the same file.
        val hash = MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        val extension = url.substringAfterLast('/').substringAfterLast('.', "jpg")
        return File(dir, "$hash.$extension").path
    }

    fun isDownloaded(url: String) = File(getPhotoSavePath(url)).exists()

    /** Fetches the URL on a worker thread; the file appears under its name only once complete. */
    fun download(url: String, listener: DownloadListener) {
        // onAlreadyDownload and onPrepare run on the caller's thread; every later callback runs on
        // the worker.
        if (isDownloaded(url)) {
            listener.onAlreadyDownload()
            return
        }
        val task = DownloadTask(url, getPhotoSavePath(url))
        listener.onPrepare(task)
        executor.execute {
            val target = File(task.path)
            val part = File(task.path + ".part")
            try {
                // A folder that cannot be made surfaces later, as an IOException when the .part
                // file is opened.
                target.parentFile?.mkdirs()
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    // Any status other than 200 reports ERROR_HTTP without creating a .part file.
                    // return@execute ends the task, and the finally block still disconnects.
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                        listener.onError(task, ERROR_HTTP)
                        return@execute
                    }
                    listener.onStart(task)
                    // The length is -1 when the server sends none; then the guard below skips
                    // every progress report until completion.
                    val total = connection.contentLengthLong
                    var done = 0L
                    connection.inputStream.use { input ->
                        part.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                done += read
                                if (total > 0) {
                                    // 2048 of 8192 bytes gives 25.0.
                                    task.progress = done * 100f / total
                                    listener.onDownloading(task)
                                }
                            }
                        }
                    }
                } finally {
                    connection.disconnect()
                }
                // renameTo returns false instead of throwing, so the failure becomes an
                // IOException and reaches the cleanup below.
                if (!part.renameTo(target)) throw IOException("cannot save $target")
                task.progress = 100f
                listener.onCompleted(task)
            } catch (e: IOException) {
                // Only the final name counts for isDownloaded, so removing the partial file lets a
                // later call start over.
                part.delete()
                listener.onError(task, ERROR_IO)
            }
        }
    }
}
