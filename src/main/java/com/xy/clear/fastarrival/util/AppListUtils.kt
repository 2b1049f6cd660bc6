package com.xy.clear.fastarrival.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import com.xy.clear.fastarrival.bean.CustomItemData
import java.io.File

object AppListUtils {
    /** Up to [count] installed non-system apps other than this one, in random order, sized by their package files. */
    fun getRandomApp(context: Context, count: Int): List<CustomItemData> {
        val pm = context.packageManager
        return pm.getInstalledApplications(0)
            .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 && it.packageName != context.packageName }
            .shuffled().take(count).map {
                CustomItemData(it.loadLabel(pm).toString(), it.sourceDir.orEmpty(), File(it.sourceDir.orEmpty()).length(), true, it.loadIcon(pm), 1)
            }
    }

    /** The icon inside an install package file, or null when the file is no package. */
    fun getApkIcon(context: Context, path: String): Drawable? {
        val pm = context.packageManager
        val info = pm.getPackageArchiveInfo(path, 0)?.applicationInfo ?: return null
        info.sourceDir = path
        info.publicSourceDir = path
        return info.loadIcon(pm)
    }
}
