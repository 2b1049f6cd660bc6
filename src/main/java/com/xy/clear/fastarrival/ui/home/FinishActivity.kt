/*
 * Shows a completion screen after a cleaning task, with a title chosen from the "from_statu"
 * intent extra and three shortcuts to further cleaning screens. Each shortcut runs through the
 * same chain: RxUtils.doubleClick, then ActionGate.requestPermissions with the storage
 * permissions, then ActionGate.show. Only the innermost callback starts the next activity.
 * initView does all the work, initData is empty, and setLayoutId supplies activity_finish.
 */
package com.xy.clear.fastarrival.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import com.xy.clear.fastarrival.util.RxUtils
import com.xy.clear.fastarrival.util.StatusBarUtil
import com.xy.clear.fastarrival.util.ActionGate
import org.jetbrains.anko.internals.AnkoInternals

class FinishActivity : BaseSDActivity() {
	override fun initView(savedInstanceState: Bundle?) {
		StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_com_title))
		StatusBarUtil.darkMode(this, false)
		// the title depends on which task has just finished
		val fromStatu = intent.getIntExtra("from_statu", 1)
		// A missing extra reads as 1. Values 1 to 5 each pick their own title, and anything else,
		// such as 0 or 9, gets the same title as 4.
		when (fromStatu) {
			1 -> {
				findViewById<TextView>(R.id.tv_common_title).text = "手机优化完成"
			}

			2 -> {
				findViewById<TextView>(R.id.tv_common_title).text = "清理垃圾完成"
			}

			3 -> {
			findViewById<TextView>(R.id.tv_common_title).text = "手机加速完成"
			}

			4 -> {
				findViewById<TextView>(R.id.tv_common_title).text = "电池修复完成"
			}

			5 ->{
				findViewById<TextView>(R.id.tv_common_title).text = "微信专清完成"

			}
			else -> {
				findViewById<TextView>(R.id.tv_common_title).text = "电池修复完成"
			}
		}

		findViewById<ImageView>(R.id.iv_com_back).setOnClickListener {
			finish()
		}

		RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_sdql), object : RxUtils.OnEvent {
			override fun onEventClick() {
				ActionGate.requestPermissions(this@FinishActivity, *ActionGate.storagePermissions()) {
					ActionGate.show(this@FinishActivity) {
						AnkoInternals.internalStartActivity(this@FinishActivity, DeepSDClearActivity::class.java, arrayOf())
						// This shortcut also closes the completion screen, so pressing back from
						// DeepSDClearActivity skips it. The two VideoPhotoActivity shortcuts below
						// leave it on the stack.
						finish()
					}
				}
			}
		})

		RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_dspzq), object : RxUtils.OnEvent {
			override fun onEventClick() {
				ActionGate.requestPermissions(this@FinishActivity, *ActionGate.storagePermissions()) {
					ActionGate.show(this@FinishActivity) {
						// This handler differs from the ll_tpzq one below only in file_type: it
						// passes 3 here and 2 there.
						AnkoInternals.internalStartActivity(this@FinishActivity, VideoPhotoActivity::class.java,
							arrayOf("file_type" to 3))
					}
				}
			}
		})

		RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_tpzq), object : RxUtils.OnEvent {
			override fun onEventClick() {
				ActionGate.requestPermissions(this@FinishActivity, *ActionGate.storagePermissions()) {
					ActionGate.show(this@FinishActivity) {
						AnkoInternals.internalStartActivity(this@FinishActivity, VideoPhotoActivity::class.java,
							arrayOf("file_type" to 2))
					}
				}
			}
		})
	}


	override fun initData() {

	}

	override fun setLayoutId(): Int {
		return R.layout.activity_finish
	}




}
