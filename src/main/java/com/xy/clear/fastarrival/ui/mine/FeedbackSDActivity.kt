/*
 * Checks the feedback text on submit: text that is blank after trimming shows the empty toast and
 * the page stays; any other text shows the thanks toast and the page closes.
 */
package com.xy.clear.fastarrival.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import com.xy.clear.fastarrival.util.ToastUtils

/** Feedback: an empty text is refused with a toast, any other is thanked for and the page closes. */
class FeedbackSDActivity : BaseSDActivity() {

    override fun setLayoutId(): Int = R.layout.activity_feedback_sd

    override fun initData() {
        findViewById<ImageView>(R.id.iv_feedback_back).setOnClickListener { finish() }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_feedback_submit).setOnClickListener {
            // trim makes spaces-only input count as empty, so three spaces show the empty toast.
            if (findViewById<EditText>(R.id.et_feedback).text.toString().trim().isEmpty()) {
                ToastUtils.showShort(getString(R.string.settings_feedback_empty))
            } else {
                ToastUtils.showShort(getString(R.string.settings_feedback_thanks))
                finish()
            }
        }
    }
}
