package media.core.core

import java.io.File

/** Hears how compressing a list of images goes; the files come back in the order given. */
interface ImageListCallback {
    fun onStart()
    fun onSuccess(fileList: List<File>?)
    fun onError(e: Throwable?)
}
