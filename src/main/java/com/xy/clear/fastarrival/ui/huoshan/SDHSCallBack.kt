package com.xy.clear.fastarrival.ui.huoshan

/** The image service's answer: the result image as Base64, or an error. Called off the main thread. */
interface SDHSCallBack {
    fun finish(data: String?)
    fun error()
}
