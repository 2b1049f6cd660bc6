/*
 * Plays a cleaning animation while a number counts down from rubbishNumber to "0" over three
 * seconds. It then switches to a completion state and, one second later, opens
 * CleaningCompleteActivity with the same type and finishes. Control runs from initView to
 * setAnimation(false), then to the counter's end listener, which calls setAnimation(true) and
 * posts the delayed navigation. The type chooses the Lottie assets and the labels. The back key is
 * consumed, so the sequence cannot be cut short.
 */
package com.xy.clear.fastarrival.ui.home

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import com.xy.clear.fastarrival.view.NumberAnimTextView
import kotlinx.android.synthetic.main.activity_cleaning.*

import org.jetbrains.anko.internals.AnkoInternals

class CleaningActivity : BaseSDActivity() {

    /**
     * Set from the "type" extra in initView; a value outside 1–3 still shows the Lottie view but
     * loads no assets into it.
     */
    var type = 1//类型 1：深度清理 垃圾文件清理 2：大文件清理  3：安装包清理

    /**
     * Used twice: as the countdown's start value and as the text put back when cleaning completes.
     */
    private var rubbishNumber = "0"

    override fun setLayoutId(): Int {
        return R.layout.activity_cleaning
    }

    override fun initData() {

    }

    /**
     * Returns true for every KEYCODE_BACK event, both down and up, so back never reaches the
     * default handling; all other keys pass through.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        var returnKey = false
        when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> returnKey = true
        }
        return if (returnKey) {
            true
        } else super.dispatchKeyEvent(event)
    }

    /**
     * On completion the number is reset to rubbishNumber. For example, "350" counts down to 0 and
     * then shows 350 again next to the finished image.
     */
    private fun setAnimation(isComplete: Boolean) {
        if (!isComplete) {
            lottie_animation_view.visibility = View.VISIBLE
            im_complete.visibility = View.INVISIBLE
            when (type) {
                1 -> {
                    lottie_animation_view.setImageAssetsFolder("cleaning/deep/images")
                    lottie_animation_view.setAnimation("cleaning/deep/data.json")
                    tv_type_name.text = "正在清理垃圾中…"
                }
                2 -> {
                    lottie_animation_view.setImageAssetsFolder("cleaning/largefile/images")
                    lottie_animation_view.setAnimation("cleaning/largefile/data.json")
                    tv_type_name.text = "正在清理垃圾中…"
                }
                3 -> {
                    lottie_animation_view.setImageAssetsFolder("cleaning/installpackage/images")
                    lottie_animation_view.setAnimation("cleaning/installpackage/data.json")
                    tv_type_name.text = "正在清理安装包…"
                }
            }
        } else {
            lottie_animation_view.visibility = View.INVISIBLE
            im_complete.visibility = View.VISIBLE
            // Only type 3 gets the install-package wording; types 1, 2 and any other value share
            // the rubbish-file label.
            if (type == 3) {
                tv_type_name.text = "安装包被清理"
            } else {
                tv_type_name.text = "垃圾文件被清理"
            }
            number.text = rubbishNumber
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type", 1)
        rubbishNumber = intent.getStringExtra("rubbishNumber")
        setAnimation(false)
        number.duration = 3000 //设置动画运行的时长
        // Counts down over the 3000 ms set above; the end listener drives everything that follows.
        number.setRange(rubbishNumber, "0") //设置起始和结束数字
        number.setOnEndLisenter(object : NumberAnimTextView.OnEndListener {
            override fun onEndListener() {
                setAnimation(true)
                // Handler() binds to the current thread's looper, here the main thread, and the
                // one-second delay keeps the completion state visible.
                android.os.Handler().postDelayed(Runnable {
                    // Only "type" is passed, so CleaningCompleteActivity reads its default 0.0 for
                    // "rubbishNumber" on this path.
                    AnkoInternals.internalStartActivity(
                        this@CleaningActivity,
                        CleaningCompleteActivity::class.java,
                        arrayOf("type" to type)
                    )
                    finish()
                }, 1000)
            }
        })
    }

    override fun onStart() {
        super.onStart()
    }
}
