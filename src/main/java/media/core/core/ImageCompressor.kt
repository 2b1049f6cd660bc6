/*
 * Built through ofFile or ofFiles, configured with setLevel, and run with execute for the first
 * file or executeAll for the whole list. Both call onStart on the caller's thread before a new
 * thread does the work. compress first picks a power-of-two sample size from the decoded bounds,
 * then scales exactly to the limit and writes a uniquely named JPEG. One failure in executeAll
 * fails the whole batch through onError.
 */
package media.core.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException

/**
 * Compresses images off the main thread: each is decoded, scaled down so its longer side fits the
 * level's limit, and re-encoded as JPEG into the app's cache. Callbacks come from the worker thread.
 */
class ImageCompressor private constructor(private val context: Context, private val files: List<File>) {

    private var level = 1

    /** Higher levels give smaller images: longer side at most 3200 / level pixels, JPEG quality 100 - 5 * level. */
    fun setLevel(level: Int) {
        // Values outside 1 to 10 are clamped, so 0 becomes 1 and 15 becomes 10.
        this.level = level.coerceIn(1, 10)
    }

    fun execute(callback: ImageCallback) {
        callback.onStart()
        Thread {
            // An empty list from ofFiles throws here, and that exception reaches onError.
            val result = runCatching { compress(files[0], 0) }
            result.onSuccess { callback.onSuccess(it) }.onFailure { callback.onError(it) }
        }.start()
    }

    fun executeAll(callback: ImageListCallback) {
        callback.onStart()
        Thread {
            val result = runCatching { files.mapIndexed { i, file -> compress(file, i) } }
            result.onSuccess { callback.onSuccess(it) }.onFailure { callback.onError(it) }
        }.start()
    }

    private fun compress(file: File, index: Int): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        val limit = 3200 / level
        var sample = 1
        // At level 2 the limit is 1600; for a 4000x3000 image, 2000 passes the test and 1000 does
        // not, so the sample is 2 and the decode is 2000x1500.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= limit) sample *= 2
        val decoded = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IOException("not an image: $file")
        // Continuing that example, the scale is 1600/2000 = 0.8, giving 1600x1200.
        val scale = minOf(1f, limit.toFloat() / maxOf(decoded.width, decoded.height))
        val bitmap = if (scale < 1f) {
            Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt().coerceAtLeast(1),
                (decoded.height * scale).toInt().coerceAtLeast(1), true)
        } else decoded
        // nanoTime plus the index keeps names distinct within a batch.
        val out = File(context.cacheDir, "compress_${System.nanoTime()}_$index.jpg")
        out.outputStream().use {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100 - 5 * level, it)) throw IOException("encoding failed")
        }
        return out
    }

    companion object {
        fun ofFile(context: Context, file: File) = ImageCompressor(context, listOf(file))

        fun ofFiles(context: Context, files: List<File>) = ImageCompressor(context, ArrayList(files))
    }
}
