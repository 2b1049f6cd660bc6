/*
 * Shows a timed progress screen that opens CleaningCompleteActivity with type 4 after three
 * seconds and then closes itself. The "isSpash" extra picks which of two layouts appears. The
 * false branch also stores the current time in seconds under "speedTime". In both branches a
 * number animates from 1 to 100 over two seconds, so it ends before the timer fires. The timer is
 * kept in a field so onDestroy can cancel it.
 */
package com.xy.clear.fastarrival.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import com.xy.clear.fastarrival.util.MmkvUtil
import kotlinx.android.synthetic.main.activity_check_optimization.*

class CheckOptimizationActivity : BaseSDActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_check_optimization
    }

    // Null before initView and after onDestroy; holding it lets onDestroy stop the pending
    // navigation.
    private var countDownTimer: CountDownTimer? = null

    // Defaults to true, so a null intent or a missing extra takes the first branch.
    private var isSpash = true

    override fun initData() {

    }

    // With an empty body the back key does nothing; the screen leaves only through the timer's
    // onFinish.
    override fun onBackPressed() {
        // Back navigation is ignored on this screen
    }

    override fun initView(savedInstanceState: Bundle?) {
        val intent = getIntent()
        if(intent != null) {
            isSpash = intent.getBooleanExtra("isSpash", true)
        }

        if (isSpash) {
            iv_check_optimization_bg_two.visibility = View.VISIBLE
            fy_check.visibility = View.GONE
            ly_number_progress_two.visibility = View.VISIBLE
            tv_number_progress_two.duration = 2000 //设置动画运行的时长
            tv_number_progress_two.setRange("1", "100") //设置起始和结束数字
            tv_tip_two.visibility = View.VISIBLE

        } else {
            ly_number_progress.visibility = View.VISIBLE
            iv_check_optimization_bg_one.visibility = View.VISIBLE
            iv_check_optimization_bg_two.visibility = View.GONE
            fy_check.visibility = View.VISIBLE
            // Stored in seconds, not milliseconds; for example, 12,345 ms is stored as 12.
            MmkvUtil.set("speedTime", System.currentTimeMillis() / 1000)
            tv_number_progress.duration = 2000 //设置动画运行的时长
            tv_number_progress.setRange("1", "100") //设置起始和结束数字
            tv_tip.visibility = View.VISIBLE
        }


        // Runs 3000 ms with 1000 ms ticks, but onTick is empty, so only onFinish acts, about one
        // second after the 2000 ms counter ends.
        countDownTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                startActivity(
                    Intent(
                        this@CheckOptimizationActivity,
                        CleaningCompleteActivity::class.java
                    ).putExtra("type", 4)
                )
                finish()
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps onFinish from starting another activity once this one is
        // destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onStart() {
        super.onStart()
    }

}
