/*
 * Counts a NumberAnimTextView from 0 to 100 percent over three seconds. When the count ends,
 * onOptimized runs, FinishActivity opens with from_statu set to fromStatu, and this page closes.
 * Subclasses change the title, the status and what onOptimized saves.
 */
package com.xy.clear.fastarrival.ui.home

import android.os.Bundle
import android.widget.TextView
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import com.xy.clear.fastarrival.util.MmkvUtil
import com.xy.clear.fastarrival.view.NumberAnimTextView
import org.jetbrains.anko.startActivity
import kotlin.random.Random

/** Phone optimization: counts to 100 %, saves the time and the new safety score, then shows the finish page. */
open class ClearOptActivity : BaseSDActivity() {
    /**
     * Sent as from_statu to FinishActivity; BatterySDOptActivity overrides it with 4.
     */
    open val fromStatu = 1
    open val title = "正在优化手机…"

    override fun setLayoutId(): Int = R.layout.activity_opt

    override fun initData() {
    }

    open fun onOptimized() {
        MmkvUtil.set("clear_opt_time", System.currentTimeMillis())
        // Random.nextInt(10) yields 0 to 9, so the stored score is 90 to 99.
        MmkvUtil.set("clear_opt_score", 90 + Random.nextInt(10))
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_opt_title).text = title
        val progress = findViewById<NumberAnimTextView>(R.id.natv_opt)
        progress.duration = 3000
        progress.setPostfixString("%")
        progress.setOnEndLisenter(object : NumberAnimTextView.OnEndListener {
            override fun onEndListener() {
                onOptimized()
                startActivity<FinishActivity>("from_statu" to fromStatu)
                finish()
            }
        })
        progress.setRange("0", "100")
    }
}
