/*
 * Posts one form holding type, two images, style, age and extra to the service URL and reports
 * through SDHSCallBack on OkHttp's thread. A network failure, a failed status or an empty body
 * calls error; otherwise finish gets the body text.
 */
package com.xy.clear.fastarrival.ui.huoshan

import com.xy.clear.fastarrival.App
import com.xy.clear.fastarrival.R
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Sends images to the image-effect service. Its URL is the string huoshan_url (this machine),
 * overridden by the system property "huoshan.url".
 */
class SDHSUtils {

    fun loadHS(type: Int, imageA: String?, imageB: String?, style: String, age: Int, extra: String, callBack: SDHSCallBack) {
        // A set system property takes precedence over the string resource.
        val url = System.getProperty("huoshan.url") ?: App.instance.getString(R.string.huoshan_url)
        // Missing images are sent as empty fields rather than being left out.
        val body = FormBody.Builder()
            .add("type", type.toString())
            .add("image", imageA ?: "")
            .add("image2", imageB ?: "")
            .add("style", style)
            .add("age", age.toString())
            .add("extra", extra)
            .build()
        client.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = callBack.error()

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every path, and the body is read only for success
                // codes.
                val data = response.use { if (it.isSuccessful) it.body()?.string() else null }
                if (data.isNullOrEmpty()) callBack.error() else callBack.finish(data)
            }
        })
    }

    companion object {
        private val client = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build()
    }
}
