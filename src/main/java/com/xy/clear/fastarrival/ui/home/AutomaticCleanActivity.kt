/*
 * Shows the stored system, package and memory totals and lists the install packages found on
 * storage, each marked selected. It also lets the user pick an auto-clean time, which is stored
 * under autoCleanTime and posted on the default EventBus as AutoCleanData.
 */
package com.xy.clear.fastarrival.ui.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feature.clean.dialog.time.TimeDialog
import cleaner.sdk.core.base.file.FileCleaner
import com.cleaner.core.scan.bean.InstallPkgItem
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.adapter.InstallPkgAdapter
import com.xy.clear.fastarrival.bean.AutoCleanData
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import com.xy.clear.fastarrival.util.CleanNumberSaveLocalUtils
import com.xy.clear.fastarrival.util.DeviceUtils
import com.xy.clear.fastarrival.util.MmkvUtil
import org.greenrobot.eventbus.EventBus

/** Auto clean: the totals cleaned so far, the install packages on storage and the clean time. */
class AutomaticCleanActivity : BaseSDActivity() {
    override fun setLayoutId(): Int = R.layout.activity_automatic_clean

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_com_back).setOnClickListener { finish() }
        // Each total comes from CleanNumberSaveLocalUtils, is formatted by DeviceUtils.format and
        // follows a fixed label.
        findViewById<TextView>(R.id.tv_clean_system).text = "系统垃圾 " + DeviceUtils.format(CleanNumberSaveLocalUtils.getSystem())
        findViewById<TextView>(R.id.tv_clean_apk).text = "安装包 " + DeviceUtils.format(CleanNumberSaveLocalUtils.getApk())
        findViewById<TextView>(R.id.tv_clean_memory).text = "内存 " + DeviceUtils.format(CleanNumberSaveLocalUtils.getMemory())
        val adapter = InstallPkgAdapter(this)
        findViewById<RecyclerView>(R.id.rv_pkg).apply {
            layoutManager = LinearLayoutManager(this@AutomaticCleanActivity)
            this.adapter = adapter
        }
        // The storage scan runs synchronously here; the last argument true marks every item
        // selected.
        adapter.setNewInstance(FileCleaner.getInstance(this).getFilesByType(1)
            .map { InstallPkgItem(it.name, it.path, it.size, it.icon, true) }.toMutableList())
        findViewById<View>(R.id.tv_set_time).setOnClickListener {
            // A new TimeDialog is made on each click, so an earlier choice is not kept in the
            // dialog.
            val dialog = TimeDialog(this)
            dialog.setOnClickAgreeListener(object : TimeDialog.OnClickAgreeListener {
                override fun onClickAgree(time: Long) {
                    // Stored before posting, so a subscriber that reads autoCleanTime sees the new
                    // value.
                    MmkvUtil.set("autoCleanTime", time)
                    EventBus.getDefault().post(AutoCleanData(time))
                }
            })
            dialog.show()
        }
    }
}
