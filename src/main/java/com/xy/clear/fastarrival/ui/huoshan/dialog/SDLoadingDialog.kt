/*
 * Loading dialog that back presses and outside taps cannot cancel, so the caller must dismiss it
 * when the work ends.
 */
package com.xy.clear.fastarrival.ui.huoshan.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.xy.clear.fastarrival.R

/** Shown while an image is being made. */
class SDLoadingDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sd_loading)
        setCancelable(false)
    }
}
