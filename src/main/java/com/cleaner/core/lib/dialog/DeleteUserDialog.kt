package com.cleaner.core.lib.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.xy.clear.fastarrival.R

/** Asks to withdraw the user's consent; sure hands on to the listener, cancel closes. */
class DeleteUserDialog(context: Context) : Dialog(context) {

    interface Action {
        fun onClickSure()
    }

    private var listener: Action? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_user)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listener?.onClickSure()
        }
    }

    fun setOnSureListener(action: Action) {
        listener = action
    }

    fun setCancel(cancel: Boolean): DeleteUserDialog {
        setCancelable(cancel)
        return this
    }

    companion object {
        fun newInstance(context: Context) = DeleteUserDialog(context)
    }
}
