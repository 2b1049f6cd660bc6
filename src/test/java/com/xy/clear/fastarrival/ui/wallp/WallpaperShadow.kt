package com.xy.clear.fastarrival.ui.wallp

import android.app.WallpaperManager
import android.graphics.Bitmap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Test-only shadow: Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35
 * lacks, so the tests keep the set bitmap here instead.
 */
@Implements(WallpaperManager::class)
class WallpaperShadow {
    @Implementation
    fun setBitmap(bitmap: Bitmap) {
        set = bitmap
    }

    companion object {
        var set: Bitmap? = null
    }
}
