/*
 * Lists storage files of the type given by file_type in a three-column grid and toggles selection
 * on tap. Delete removes the selected files and their adapter items, then refreshes the empty
 * message. FileCleaner type 2 or 3 becomes VideoItem type 1 or 2.
 */
package com.xy.clear.fastarrival.ui.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cleaner.sdk.core.base.file.FileCleaner
import com.cleaner.core.scan.bean.VideoItem
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.adapter.VideoPhotoAdapter
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import com.xy.clear.fastarrival.util.ToastUtils

/** Photo (file_type 2) or video (file_type 3) cleaning: lists the files on storage and deletes the selected. */
class VideoPhotoActivity : BaseSDActivity() {
    /**
     * Created with the activity; the list is filled in initView.
     */
    private val mAdapter = VideoPhotoAdapter(this)

    override fun setLayoutId(): Int = R.layout.activity_video_photo

    override fun initData() {
    }

    private fun refreshEmpty() {
        findViewById<View>(R.id.tv_empty).visibility = if (mAdapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra defaults to 2, the image list.
        val fileType = intent.getIntExtra("file_type", 2)
        findViewById<TextView>(R.id.tv_common_title).text = if (fileType == 2) "图片专清" else "视频专清"
        findViewById<View>(R.id.iv_com_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_files).apply {
            layoutManager = GridLayoutManager(this@VideoPhotoActivity, 3)
            adapter = mAdapter
        }
        mAdapter.setNewInstance(FileCleaner.getInstance(this).getFilesByType(fileType)
            .map { VideoItem(it.path, it.size, fileType - 1) }.toMutableList())
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.data[position].isSelect = !mAdapter.data[position].isSelect
            mAdapter.notifyItemChanged(position)
        }
        findViewById<View>(R.id.tv_delete).setOnClickListener {
            val selected = mAdapter.data.filter { it.isSelect }
            // With nothing selected a toast is shown, and the loop below then does nothing.
            if (selected.isEmpty()) {
                ToastUtils.showShort("请先选择文件哦")
            }
            selected.forEach {
                FileCleaner.getInstance(this).deleteFile(it.path)
                // The item leaves the list whatever deleteFile returns.
                mAdapter.remove(it)
            }
            refreshEmpty()
        }
        refreshEmpty()
    }
}
