/*
 * Shows one web page whose title and URL arrive as the intent extras EXTRA_TITLE and EXTRA_URL.
 * The title goes into the header, the URL into the WebView, and the back arrow finishes the
 * activity.
 */
package com.xy.clear.fastarrival.ui.wb

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.base.BaseSDActivity

/** Shows one web page (an agreement or list) with its title. */
class WebBNActivity : BaseSDActivity() {

    override fun setLayoutId(): Int = R.layout.activity_web_bn

    override fun initData() {
        findViewById<ImageView>(R.id.iv_web_back).setOnClickListener { finish() }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_web_title).text = intent.getStringExtra(EXTRA_TITLE)
        val web = findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        web.webViewClient = WebViewClient()
        // Without a URL extra the method returns, and the page stays blank.
        web.loadUrl(intent.getStringExtra(EXTRA_URL) ?: return)
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
    }
}
