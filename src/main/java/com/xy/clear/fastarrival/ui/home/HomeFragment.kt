/*
 * Home screen that seeds random battery score and speed values into the ACSD singleton, shows a
 * safety score and wires its buttons to the cleaning, protection, speed-up and battery screens.
 * initView seeds the values, resets the stored speed time, starts observing battery changes and
 * registers every click handler, each of which launches its screen through ActionGate calls.
 * Screens started with request code 999 make onActivityResult recompute the shown score through
 * updateUI, which reads and writes values kept through MmkvUtil.
 */
package com.xy.clear.fastarrival.ui.home

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.bean.BatterySDChangeEvent
import com.xy.clear.fastarrival.data.ACSD
import com.xy.clear.fastarrival.ui.base.BaseSDFragment
import com.xy.clear.fastarrival.ui.mine.ProtectSDActivity
import com.xy.clear.fastarrival.util.ActionGate
import com.xy.clear.fastarrival.util.MmkvUtil
import com.xy.clear.fastarrival.util.RxUtils
import com.xy.clear.fastarrival.util.StatusBarUtil
import com.xy.clear.fastarrival.util.ToastUtils
import com.xy.clear.fastarrival.vm.BatteryViewModel
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult
import java.util.Locale
import kotlin.random.Random

class HomeFragment : BaseSDFragment() {
    /**
     * Latest battery percent from BatteryViewModel; stays -1 until the first change event arrives.
     */
    var percent=-1;
    /**
     * Shows the stored "clear_opt_score" if "clear_opt_time" lies within 600000 ms (ten minutes)
     * of now; otherwise draws a new score, saves it and shows it. Needs the fragment view to
     * exist, because it calls requireView.
     */
    private fun updateUI() {

        if (System.currentTimeMillis() - MmkvUtil.getLong("clear_opt_time") <= 600000) {
            var safeScore = MmkvUtil.getInt("clear_opt_score")
            requireView().findViewById<TextView>(R.id.tv_safe_score).text = safeScore.toString()
        } else {
            val min = 65
            val max = 80

            // nextInt(15) yields 0..14, so the score ranges from 65 to 79 and never reaches max.
            var afterCleanScore = min + Random.nextInt(max - min)
            MmkvUtil.set("clear_opt_score", afterCleanScore)

            requireView().findViewById<TextView>(R.id.tv_safe_score).text = afterCleanScore.toString()

        }


    }
    /**
     *  为Fragment加载布局时调用
     */
    override fun setLayoutResId(): Int = R.layout.home_fragment

    override fun initData() {
    }

    override fun initView() {
        val layout = requireView().findViewById<RelativeLayout>(R.id.ll_home_top)
        StatusBarUtil.setPaddingSmart(requireActivity(), layout)

        val batteryScore = 270.0 + Random.nextDouble(430.0-270.0)
        ACSD.getInstance().setScore(String.format(Locale.US, "%.2f", batteryScore).toDouble())

        // The range (0..10) is inclusive, so the speed is 60 to 70.
        val randomSpeed = 60 + (0..10).random(Random)

        ACSD.getInstance().setSpeed(randomSpeed)
        // With the time at 0, the first tap on rl_sjjs passes the ten-minute check and, since the
        // stored time is not above 0, keeps the speed set just above.
        MmkvUtil.set("speed_time", 0L)
        //监听电量变化
        val batteryViewModel = ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        // With the fragment as lifecycle owner, LiveData delivers events only while it is at least
        // started and drops the observer when it is destroyed.
        batteryViewModel.batteryChanges().observe(this, object : Observer<BatterySDChangeEvent> {
            override fun onChanged(batteryChangeEvent: BatterySDChangeEvent) {
                percent = batteryChangeEvent.percent
            }

        })

        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_lijql), object : RxUtils.OnEvent {
            override fun onEventClick() {
                ActionGate.guard(requireActivity()) {
                    ActionGate.guardAndRun(requireActivity()) {

                        // Request code 999 makes onActivityResult refresh the score when this
                        // screen returns.
                        startActivityForResult<ClearOptActivity>(999)
                    }
                }
            }
        })

        val ivMainWarn = requireView().findViewById<ImageView>(R.id.iv_main_warn)
        RxUtils.doubleClick(
            ivMainWarn
            , object : RxUtils.OnEvent {
            override fun onEventClick() {
                ActionGate.guard(requireActivity()) {
                    // Code 888 leads only to loadGGN on return, not to updateUI.
                    startActivityForResult<ProtectSDActivity>(888)
                }
            }
        })
        val rlRubbish = requireView().findViewById<TextView>(R.id.rl_rubbish)
        RxUtils.doubleClick(
            rlRubbish,
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    ActionGate.guard(requireActivity()) {
                        ActionGate.guardAndRun(requireActivity()) {
                            // The permission request sits innermost, so both ActionGate calls run
                            // before the storage prompt.
                            ActionGate.requestPermissions(
                                requireActivity(),
                                *ActionGate.storagePermissions()
                            ) {
                                startActivity<AutomaticCleanActivity>()
                            }
                        }
                    }
                }
            })

        val rlSpeedup = requireView().findViewById<TextView>(R.id.rl_speedup)
        RxUtils.doubleClick(rlSpeedup, object : RxUtils.OnEvent {
            override fun onEventClick() {
                ActionGate.guard(requireActivity()) {
                    ActionGate.guardAndRun(requireActivity()) {
                        ActionGate.requestPermissions(
                            requireActivity(),
                            *ActionGate.storagePermissions()
                        ) {
                            startActivity<PhoneSpeedActivity>(Pair("type", 4))
                        }
                    }


                }
            }
        })
        val rlDcxf = requireView().findViewById<TextView>(R.id.rl_dcxf)
        RxUtils.doubleClick(rlDcxf, object : RxUtils.OnEvent {
            override fun onEventClick() {
                ActionGate.guard(requireActivity()) {
                    ActionGate.guardAndRun(requireActivity()) {
                        startActivityForResult<BatterySDOptActivity>(999)
                    }
                }
            }
        })
        val rlSjjs = requireView().findViewById<TextView>(R.id.rl_sjjs)
        RxUtils.doubleClick(rlSjjs, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Unlike the other buttons, storage permissions are requested before the
                // ActionGate calls.
                ActionGate.requestPermissions(
                    requireActivity(),
                    *ActionGate.storagePermissions()
                ) {
                    // 所有权限通过后才执行的逻辑
                    ActionGate.guard(requireActivity()) {
                        ActionGate.guardAndRun(requireActivity()) {
                            // A tap within ten minutes of the stored "speed_time" shows only a
                            // toast and opens nothing.
                            if (System.currentTimeMillis() - MmkvUtil.getLong("speed_time") <= 600000) {
                                ToastUtils.showLong("您的手机状态已经很好了待会再来加速吧")
                            } else {
                                // When a positive time is stored, the speed is redrawn in 35..59,
                                // below the 60..70 range set in initView.
                                if (MmkvUtil.getLong("speed_time") > 0) {
                                    ACSD.getInstance().setSpeed(
                                        35 + Random.nextInt(60 - 35)
                                    )
                                }
                                startActivityForResult<PhoneSDSpeedActivity>(999)
                            }

                        }
                    }
                }

            }
        })

        loadGGN()
        updateUI()

    }


    private fun loadGGN() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for both codes whatever the resultCode, so a cancelled screen also triggers it.
        if (requestCode == 888||requestCode == 999) {
            loadGGN()
        }
        // Only the screens started with 999 (ClearOptActivity, BatterySDOptActivity,
        // PhoneSDSpeedActivity) recompute the score.
        if (requestCode == 999){
            updateUI()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
