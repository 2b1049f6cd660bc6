/*
 * Hub page whose rows open the cleaning screens with their type extras. The cache row first
 * deletes the app's own cache files and then passes their total size as rubbishNumber to
 * CleaningActivity.
 */
package com.xy.clear.fastarrival.ui.home

import android.os.Bundle
import android.view.View
import cleaner.sdk.core.base.file.toRubbishNumber
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import org.jetbrains.anko.startActivity

/** The deep-clean hub: cache junk, large files, install packages, WeChat, photos and videos. */
class DeepSDClearActivity : BaseSDActivity() {
    override fun setLayoutId(): Int = R.layout.activity_deep_clear

    override fun initData() {
    }

    /** Deletes the app's cache files and returns their size. */
    private fun cleanCache(): Long {
        var size = 0L
        listOfNotNull(cacheDir, externalCacheDir).forEach { dir ->
            dir.walkBottomUp().filter { it != dir }.forEach {
                // Only files add to the size; folders count as zero.
                if (it.isFile) size += it.length()
                // A failed delete is ignored, so the returned size can include files that are
                // still present.
                it.delete()
            }
        }
        return size
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_com_back).setOnClickListener { finish() }
        findViewById<View>(R.id.ll_deep_clean).setOnClickListener {
            // cleanCache runs on the click before the activity starts, and its size is passed as
            // number text such as 1.50.
            startActivity<CleaningActivity>("type" to 1, "rubbishNumber" to cleanCache().toRubbishNumber())
        }
        findViewById<View>(R.id.ll_large_file).setOnClickListener { startActivity<LargeFileAndInstallPackageCleanActivity>("type" to 2) }
        findViewById<View>(R.id.ll_install_pkg).setOnClickListener { startActivity<LargeFileAndInstallPackageCleanActivity>("type" to 3) }
        findViewById<View>(R.id.ll_wechat).setOnClickListener { startActivity<WeSDChatAnimActivity>() }
        findViewById<View>(R.id.ll_photo).setOnClickListener { startActivity<VideoPhotoActivity>("file_type" to 2) }
        findViewById<View>(R.id.ll_video).setOnClickListener { startActivity<VideoPhotoActivity>("file_type" to 3) }
    }
}
