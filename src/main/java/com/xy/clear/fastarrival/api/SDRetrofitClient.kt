package com.xy.clear.fastarrival.api

import com.xy.clear.fastarrival.App
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.bean.UpdateSDRequest
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/** The config server's reply: data.configValue holds the entry as a JSON string. */
class SDConfigResult(val code: Int?, val data: Data?) {
    class Data(val configValue: String?, val status: Int?)
}

interface SDApiService {
    @POST("getUpdate")
    suspend fun getUpdate(@Body request: UpdateSDRequest): SDConfigResult?
}

/** Retrofit client of the config server; [type] names the server, the app has only the config one. */
class SDRetrofitClient(val type: Int) {

    fun getService(): SDApiService = Retrofit.Builder()
        .baseUrl(baseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(SDApiService::class.java)

    companion object {
        /** The string resource settings_server_url, or the system property sd.server.url when set. */
        fun baseUrl(): String =
            System.getProperty("sd.server.url") ?: App.instance.getString(R.string.settings_server_url)
    }
}
