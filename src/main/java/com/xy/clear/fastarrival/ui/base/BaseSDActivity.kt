/*
 * Activity template that registers with ActivityUtil, sets the subclass layout, then calls
 * initData before initView; onDestroy unregisters before the framework teardown.
 */
package com.xy.clear.fastarrival.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.xy.clear.fastarrival.util.ActivityUtil

abstract class BaseSDActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initData()

    abstract fun initView(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtil.getInstance().addActivity(this)
        setContentView(setLayoutId())
        // initData runs first, so initView can use whatever it loads.
        initData()
        initView(savedInstanceState)
    }

    override fun onDestroy() {
        ActivityUtil.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
