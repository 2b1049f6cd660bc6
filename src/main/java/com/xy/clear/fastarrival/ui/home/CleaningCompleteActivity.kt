/*
 * Shows the result screen reached from the cleaning and optimization screens. initView reads the
 * "type", "withinTenMinute" and "rubbishNumber" extras and writes true under "isFirst". It also
 * pads the title bar for the status bar and chooses between the data panel and the no-data panel.
 * setViewShowOrGone then sets the title from type. The back icon and the system back key both end
 * in onBackPressed, which finishes the activity and pauses Glide requests.
 */
package com.xy.clear.fastarrival.ui.home

import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import com.xy.clear.fastarrival.util.LRArithUtil
import com.xy.clear.fastarrival.util.MmkvUtil
import com.xy.clear.fastarrival.util.RxUtils
import com.xy.clear.fastarrival.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_cleaning_complete.*

import cleaner.sdk.core.base.file.FileCleaner
import com.xy.clear.fastarrival.util.DeviceUtils

class CleaningCompleteActivity : BaseSDActivity() {

    var type = 1//类型 1：深度清理 垃圾文件清理 2：大文件清理  3：安装包清理

    /**
     * When true and type is 1 or 4, the no-data text replaces the results panel.
     */
    private var withinTenMinute = false

    private var rubbishNumber = 0.0//删除内容大小

    override fun setLayoutId(): Int {
        return R.layout.activity_cleaning_complete
    }

    override fun initData() {

    }

    private fun setClickLisner() {
        // The back icon is routed through RxUtils.doubleClick into onBackPressed, so it shares the
        // finish and Glide pause of the system back key.
        RxUtils.doubleClick(iv_com_back, object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }

        })
    }

    private fun setViewShowOrGone() {
        // Any type outside 1–4 leaves the title text as the layout defines it.
        when (type) {
            1 -> {
                tv_common_title.text = "深度清理"
            }
            2 -> {
                tv_common_title.text = "大文件清理"
            }
            3 -> {
                tv_common_title.text = "安装包清理"
            }
            4 -> {
                tv_common_title.text = "一键加速"
            }
        }
    }

    /**
     * Adds up the size of every install package found. An empty result gives 0.
     */
    fun getPkgNumber(): Long {
        val infos = FileCleaner.getInstance(this).getFilesByType(1)
        var number: Long = 0
        for (info in infos) {
            number += info.size
        }
        return number
    }

    override fun initView(savedInstanceState: Bundle?) {
        MmkvUtil.set("isFirst", true)
        StatusBarUtil.setPaddingSmart(this, rl_com_title);
        type = intent.getIntExtra("type", 1)
        withinTenMinute = intent.getBooleanExtra("withinTenMinute", false)
        rubbishNumber = intent.getDoubleExtra("rubbishNumber", 0.0)

        // Both conditions must hold; for example, type 4 from CheckOptimizationActivity without
        // the extra has withinTenMinute false, so the data panel shows.
        if (withinTenMinute && (type == 1 || type == 4)) {
            rl_have_data.visibility = View.GONE
            tv_no_data.visibility = View.VISIBLE
        } else {
            rl_have_data.visibility = View.VISIBLE
            tv_no_data.visibility = View.GONE
        }


        setClickLisner()
        setViewShowOrGone()
        // A random value in [100, 100 + 1024³); a random draw of 0.5 gives 536,871,012. It is
        // rounded with LRArithUtil.round to one decimal, cut to a Long and formatted into red HTML
        // text.
        var number = 100 + Math.random() * (1024 * 1024 * 1024)
        var str: String
        str = "已发现<font color='#F02525'>" + DeviceUtils.format(LRArithUtil.round(number, 1).toLong()) + "</font>垃圾"
    }


    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        // Called after finish, this pauses this activity's Glide requests.
        Glide.with(this).pauseRequests()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
    }
}
