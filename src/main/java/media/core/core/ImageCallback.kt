package media.core.core

import java.io.File

/** Hears how compressing one image goes. */
interface ImageCallback {
    fun onStart()
    fun onSuccess(file: File?)
    fun onError(e: Throwable?)
}
