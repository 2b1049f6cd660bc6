/*
 * Failure notice whose sure button only closes the dialog; no listener is offered, so callers are
 * not told about the click.
 */
package com.xy.clear.fastarrival.ui.huoshan.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.xy.clear.fastarrival.R

/** Tells that making the image failed. */
class SDRXMHFailDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sd_rxmh_fail)
        findViewById<TextView>(R.id.tv_rxmh_fail_sure).setOnClickListener { dismiss() }
    }
}
