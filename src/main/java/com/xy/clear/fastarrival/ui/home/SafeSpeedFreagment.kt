/*
 * Runs a timed three-row check animation when the start label is tapped, marking each row "安全" in
 * turn. initView wires the start label, and its handler reads the label's own text to tell an idle
 * screen from one mid-run. startTest resets the rows, then a main-thread Rx timer settles row 1,
 * then row 2, then row 3 and the label on completion. The timer's Disposable is kept so
 * onDestroyView can stop it.
 */
package com.xy.clear.fastarrival.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.xy.clear.fastarrival.util.ActionGate
import com.umeng.analytics.MobclickAgent
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.base.BaseSDFragment
import com.xy.clear.fastarrival.util.RxUtils
import com.xy.clear.fastarrival.util.StatusBarUtil
import com.xy.clear.fastarrival.util.ToastUtils

import java.util.concurrent.TimeUnit

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class SafeSpeedFreagment : BaseSDFragment() {

    /**
     * Subscription of the latest startTest timer; each new run overwrites it, and onDestroyView
     * disposes it.
     */
    @JvmField
    var mdDisposable: Disposable? = null

    override fun setLayoutResId(): Int {
        // The layout that holds rl_main_top, tv_start and the three progress rows looked up below.
        return R.layout.fragment_safe_speed
    }

    override fun initData() {

    }

    override fun initView() {
        MobclickAgent.onEvent(requireActivity(), "aqtest")
        StatusBarUtil.setPaddingSmart(requireActivity(), view!!.findViewById<RelativeLayout>(R.id.rl_main_top))
        RxUtils.doubleClick(view!!.findViewById<TextView>(R.id.tv_start),object : RxUtils.OnEvent {
            override fun onEventClick() {

                ActionGate.runGated(requireActivity()) {
                    // The label text acts as the run state: only "开始检测" or "再次检测" (set on
                    // completion) starts a run, while "检测中" (set by startTest) or any other text
                    // shows the in-progress toast instead.
                    if (view!!.findViewById<TextView>(R.id.tv_start).text.toString() != "开始检测" && view!!.findViewById<TextView>(R.id.tv_start).text.toString() != "再次检测"){
                        ToastUtils.showShort("正在检测中...")
                    }else{
                        startTest()
                    }
                }
            }

        })


    }

    /**
     * Puts every row back to pending (text "待检查", tick hidden, spinner shown), so a repeat run
     * starts from the same look as the first.
     */
    private fun startTest() {
        view!!.findViewById<TextView>(R.id.tv_start).text = "检测中"
        view!!.findViewById<TextView>(R.id.tv_progress_name_1).text = "待检查"
        view!!.findViewById<TextView>(R.id.tv_progress_name_2).text = "待检查"
        view!!.findViewById<TextView>(R.id.tv_progress_name_3).text = "待检查"
        view!!.findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.GONE
        view!!.findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.VISIBLE
        view!!.findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.VISIBLE
        view!!.findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.VISIBLE
         // intervalRange(0, 7, 0, 1, SECONDS) emits 0 through 6, the first at once and then one
         // per second, so row 1 settles at about 2 s, row 2 at about 4 s, and completion fires
         // after the 6 s tick; observeOn keeps these view updates on the main thread.
         mdDisposable = Observable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(object : Consumer<Long> {
                override fun accept(t: Long?) {
                    // Ticks 0, 1, 3, 5 and 6 change nothing.
                    if (t == 2L) {
                        view!!.findViewById<TextView>(R.id.tv_progress_name_1).text = "安全"
                        view!!.findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.VISIBLE
                        view!!.findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.GONE
                    } else if (t == 4L) {
                        view!!.findViewById<TextView>(R.id.tv_progress_name_2).text = "安全"
                        view!!.findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.VISIBLE
                        view!!.findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.GONE
                    }
                }
            }).doOnComplete(object : Action {
                // Row 3 and the label are settled only here; setting "再次检测" reopens the click
                // handler's start branch.
                override fun run() {
                    ActionGate.onTaskFinished(requireActivity())
                    view!!.findViewById<TextView>(R.id.tv_start).text = "再次检测"
                    view!!.findViewById<TextView>(R.id.tv_progress_name_3).text = "安全"
                    view!!.findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.VISIBLE
                    view!!.findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.GONE
                }
            }).subscribe()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, ticks after the view is destroyed would reach view!! and throw.
        mdDisposable?.dispose()
    }

}
