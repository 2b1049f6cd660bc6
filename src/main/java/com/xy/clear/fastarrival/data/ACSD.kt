package com.xy.clear.fastarrival.data

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import java.io.File
import com.xy.clear.fastarrival.App

/** The numbers the cleaning pages share: battery score, speed and memory use in percent. */
class ACSD private constructor() {
    private var score = 0.0
    private var speed = 0

    /** The share of memory in use, in percent; a speed-up lowers it. */
    var userRatio: Int = ActivityManager.MemoryInfo().let {
        (App.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
        if (it.totalMem > 0) ((it.totalMem - it.availMem) * 100 / it.totalMem).toInt() else 0
    }

    fun setScore(score: Double) {
        this.score = score
    }

    fun setSpeed(speed: Int) {
        this.speed = speed
    }

    /** The size of WeChat's files on storage, in MB. */
    fun getWeChatSize(): Long = File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg")
        .walkTopDown().filter { it.isFile }.sumOf { it.length() } / (1024 * 1024)

    companion object {
        private val acsd by lazy { ACSD() }

        fun getInstance() = acsd
    }
}
