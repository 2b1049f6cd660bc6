/*
 * Shows the version name after a V prefix. The back button is wired in initData, which
 * BaseSDActivity runs after setting the layout, so findViewById finds it.
 */
package com.xy.clear.fastarrival.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import com.xy.clear.fastarrival.util.AppUtils

/** About us: the app's name and version. */
class AboutSDUsActivity : BaseSDActivity() {

    override fun setLayoutId(): Int = R.layout.activity_about_sd

    override fun initData() {
        findViewById<ImageView>(R.id.iv_about_back).setOnClickListener { finish() }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_about_version).text = "V " + AppUtils.getAppVersionName()
    }
}
