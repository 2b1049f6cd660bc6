/*
 * Starts WebBNActivity for a named page, building the page's URL from SDRetrofitClient's base URL.
 */
package com.xy.clear.fastarrival.ui.wb

import android.content.Context
import android.content.Intent
import com.xy.clear.fastarrival.api.SDRetrofitClient

object WebBNelper {

    /** Opens the config server's page web/<key>.html under the given title. */
    fun showWeb(context: Context, key: String, title: String) {
        // The key becomes the file name, so key terms loads baseUrl + web/terms.html.
        context.startActivity(
            Intent(context, WebBNActivity::class.java)
                .putExtra(WebBNActivity.EXTRA_URL, SDRetrofitClient.baseUrl() + "web/" + key + ".html")
                .putExtra(WebBNActivity.EXTRA_TITLE, title)
        )
    }
}
