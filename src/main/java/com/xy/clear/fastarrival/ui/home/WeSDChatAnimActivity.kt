/*
 * Plays a 3000 ms count-up from 0 to the value of ACSD.getWeChatSize(), then opens FinishActivity
 * with "from_statu" set to 5 and closes itself. Back key events are consumed in dispatchKeyEvent
 * instead of going to default handling.
 */
package com.xy.clear.fastarrival.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.xy.clear.fastarrival.data.ACSD
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import com.xy.clear.fastarrival.util.StatusBarUtil
import com.xy.clear.fastarrival.view.NumberAnimTextView

class WeSDChatAnimActivity : BaseSDActivity() {


    override fun setLayoutId(): Int {
        return R.layout.activity_we_chat_anim
    }


    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_we_chat_clear))
        // The count animates for 3000 ms from "0" up to the getWeChatSize() value. The end listener then
        // moves on.
        findViewById<NumberAnimTextView>(R.id.natv).duration = 3000
        findViewById<NumberAnimTextView>(R.id.natv).setRange("0", ACSD.getInstance().getWeChatSize().toString())
        findViewById<NumberAnimTextView>(R.id.natv).setOnEndLisenter(object : NumberAnimTextView.OnEndListener{
            override fun onEndListener() {
                // If the activity is already finishing when the count ends, nothing is launched.
                if (isFinishing){
                    return
                }
                val intent: Intent = Intent(this@WeSDChatAnimActivity, FinishActivity::class.java)
                intent.putExtra("from_statu",5)//微信清理
                startActivity(intent)
                // Finishing after startActivity drops this screen from the back stack, so leaving
                // FinishActivity does not come back here.
                finish()
            }
        })

    }

    // 设置点返回键的操作
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        Glide.with(this).pauseRequests()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Both down and up events of KEYCODE_BACK return true; every other key goes through normal
        // dispatch.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.dispatchKeyEvent(event)
    }
}
