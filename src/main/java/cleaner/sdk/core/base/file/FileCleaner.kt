package cleaner.sdk.core.base.file

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Environment
import com.xy.clear.fastarrival.bean.CustomItemData
import com.xy.clear.fastarrival.util.AppListUtils
import com.xy.clear.fastarrival.util.DeviceUtils
import com.xy.clear.fastarrival.util.FileUtil
import java.io.File

/** A file found on storage: an install package, image, video, pdf or zip. */
class ApkFile(val name: String, val path: String, val size: Long, val icon: Drawable?)

/**
 * Scans the shared storage for files by type (1 install package, 2 image, 3 video, 4 pdf, 5 zip)
 * and deletes them.
 */
class FileCleaner private constructor(private val context: Context) {

    /** Files of a known type of at least 10 MB, none selected. */
    val largeFile: MutableList<CustomItemData>
        get() = scan().filter { it.length() >= LARGE_SIZE && typeOf(it) != 0 }
            .map { CustomItemData(it.name, it.path, it.length(), false, null, typeOf(it)) }.toMutableList()

    fun getFilesByType(type: Int): MutableList<ApkFile> = scan().filter { typeOf(it) == type }.map {
        ApkFile(it.name, it.path, it.length(), if (type == 1) AppListUtils.getApkIcon(context, it.path) else null)
    }.toMutableList()

    fun deleteFile(path: String) = File(path).delete()

    fun deleteLargeFile(path: String) = deleteFile(path)

    fun deleteApkFile(path: String) = deleteFile(path)

    private fun scan(): List<File> = Environment.getExternalStorageDirectory().walkTopDown().filter { it.isFile }.toList()

    private fun typeOf(file: File) = TYPES.entries.firstOrNull { file.extension.lowercase() in it.value }?.key ?: 0

    companion object {
        private const val LARGE_SIZE = 10L * 1024 * 1024
        private val TYPES = mapOf(
            1 to setOf("apk"), 2 to setOf("jpg", "jpeg", "png", "gif", "webp", "bmp"),
            3 to setOf("mp4", "3gp", "mkv", "avi", "mov"), 4 to setOf("pdf"), 5 to setOf("zip", "rar", "7z")
        )

        fun getInstance(context: Context) = FileCleaner(context.applicationContext)
    }
}

/** A byte count as "1.50MB". */
fun Long.toDisplaySize(): String = DeviceUtils.format(this)

/** The number part of the display size, as "1.50". */
fun Long.toRubbishNumber(): String = FileUtil.formetFileSizeOnlyNumber(this)
