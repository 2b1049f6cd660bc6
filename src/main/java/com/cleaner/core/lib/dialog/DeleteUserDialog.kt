/*
 * Confirmation dialog whose text can be replaced by a string resource; cancel only closes it, and
 * sure closes it before notifying the listener set by setOnSureListener.
 */
package com.cleaner.core.lib.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.xy.clear.fastarrival.R

/**
 * Asks to withdraw the user's consent (or, with [content], another question); sure hands on to the
 * listener, cancel closes.
 */
open class DeleteUserDialog(context: Context, private val content: Int = 0) : Dialog(context) {

    interface Action {
        fun onClickSure()
    }

    private var listener: Action? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_user)
        // Zero keeps the layout's own text; any other value is used as a string resource id.
        if (content != 0) findViewById<TextView>(R.id.tv_content).setText(content)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Dismissed before the callback, so the listener runs with the dialog already closed.
            dismiss()
            listener?.onClickSure()
        }
    }

    fun setOnSureListener(action: Action) {
        listener = action
    }

    /**
     * Returns this for chaining, as in newInstance(ctx).setCancel(false).show().
     */
    fun setCancel(cancel: Boolean): DeleteUserDialog {
        setCancelable(cancel)
        return this
    }

    companion object {
        fun newInstance(context: Context) = DeleteUserDialog(context)
    }
}
