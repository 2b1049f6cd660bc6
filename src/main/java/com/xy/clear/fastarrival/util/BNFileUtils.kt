/*
 * Reads files as bytes, decodes bytes into a bitmap and saves a bitmap as a PNG file.
 */
package com.xy.clear.fastarrival.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import java.io.File

object BNFileUtils {

    /**
     * A null path gives File(""), never null.
     */
    fun getFileByPath(filePath: String?): File = File(filePath ?: "")

    /**
     * Gives null for a null path, a missing file or a directory.
     */
    fun readFileByBytes(filePath: String?): ByteArray? =
        filePath?.let { File(it) }?.takeIf { it.isFile }?.readBytes()

    /**
     * Null or empty bytes give null without decoding.
     */
    fun bytes2Bitmap(bytes: ByteArray?): Bitmap? =
        if (bytes == null || bytes.isEmpty()) null else BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    /** Writes the bitmap as PNG into the app's pictures folder and returns its path. */
    fun saveBitmap(bitmap: Bitmap, context: Context): String? {
        // Falls back to internal storage when external storage is unavailable.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        dir.mkdirs()
        // The millisecond timestamp in the name keeps successive saves from overwriting each
        // other.
        val file = File(dir, "effect_${System.currentTimeMillis()}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }
}
