/*
 * Runs a four-second speed-up animation that counts from 0 to 100%, then lowers the usage ratio
 * stored in ACSD by a random amount and opens FinishActivity. initView sets up the views and
 * starts the timer in startTest. The timer's completion action writes the new values and calls
 * toFinish. onPause and onBackPressed both dispose mdDisposable, so leaving the screen before the
 * four ticks end skips that completion and leaves the ratio unchanged. isStartLoadGG gates
 * onBackPressed, but the code here only ever sets it to false.
 */
package com.xy.clear.fastarrival.ui.home

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.xy.clear.fastarrival.data.ACSD
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import com.xy.clear.fastarrival.util.MmkvUtil
import com.xy.clear.fastarrival.util.RxUtils
import com.xy.clear.fastarrival.util.StatusBarUtil
import com.xy.clear.fastarrival.view.NumberAnimTextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import org.jetbrains.anko.startActivity

class PhoneSDSpeedActivity : BaseSDActivity() {
    var mdDisposable: Disposable? = null
    var isStartLoadGG = false
    var speedup = 0
    override fun initData() {

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_phone_sd_speed
    }


    override fun initView(savedInstanceState: Bundle?) {
        MmkvUtil.set("isFirst", true)
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarUtil.darkMode(this, false)
        // The header and the stop text both go through onBackPressed, so they cancel the timer the
        // same way the system back key does.
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste), object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_stop), object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        // nextInt(9) yields 0..8, so speedup falls in 3..11.
        speedup = Random.nextInt(9) + 3
        // The 4000 ms count matches the four one-second timer ticks, so the number reaches 100% as
        // the timer completes.
        findViewById<NumberAnimTextView>(R.id.tv_speedup).duration = 4000
        findViewById<NumberAnimTextView>(R.id.tv_speedup).setRange("0", "100")
        findViewById<NumberAnimTextView>(R.id.tv_speedup).setPostfixString("%")
        startTest()
    }

    // Four one-second ticks; on completion the stored usage ratio is lowered by the boost amount
    private fun startTest() {
        // Emits 0..3, the first after a one-second delay, then once per second, and completes
        // right after the fourth.
        mdDisposable = Observable.intervalRange(0, 4, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(SpeedTestTickConsumer)
            .doOnComplete(object : Action {
                override fun run() {
                    findViewById<TextView>(R.id.tv_stop).visibility = View.GONE
                    // No clamping is applied; for example, a ratio of 70 with a speedup of 5
                    // becomes 65.
                    ACSD.getInstance().userRatio = ACSD.getInstance().userRatio - speedup
                    MmkvUtil.set("speed_time", System.currentTimeMillis())
                    toFinish()
                }
            })
            .subscribe()
    }

    private fun toFinish() {
        startActivity<FinishActivity>("from_statu" to 3)
        isStartLoadGG = false
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Disposing here drops the pending completion, so the ratio and speed_time are only
        // written if the full run finished on screen.
        mdDisposable?.dispose()
        isStartLoadGG = false
        finish()
    }

    override fun onBackPressed() {
        if (!isStartLoadGG) {
            mdDisposable?.dispose()
            super.onBackPressed()

        }
    }

}
