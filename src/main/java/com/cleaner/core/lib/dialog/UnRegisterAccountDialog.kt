package com.cleaner.core.lib.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.xy.clear.fastarrival.R

/** One step of unregistering: type 0 asks first, type 1 asks for the final word; agree hands on to the listener. */
class UnRegisterAccountDialog(context: Context, private val type: Int) : Dialog(context) {

    interface Action {
        fun onClickAgree()
    }

    private var listener: Action? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_user)
        findViewById<TextView>(R.id.tv_content).setText(
            if (type == 0) R.string.settings_unregister_first else R.string.settings_unregister_second
        )
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listener?.onClickAgree()
        }
    }

    fun setOnAgreeListener(action: Action) {
        listener = action
    }
}
