package com.xy.clear.fastarrival.ui.splash

import android.os.Bundle
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.MainActivity
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import org.jetbrains.anko.startActivity

/** The launcher: opens the main window, which then finishes this page. */
class SplashActivityZs : BaseSDActivity() {
    override fun setLayoutId(): Int = R.layout.activity_splash

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        startActivity<MainActivity>()
    }
}
