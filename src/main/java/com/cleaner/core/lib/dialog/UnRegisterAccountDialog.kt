package com.cleaner.core.lib.dialog

import android.content.Context
import com.xy.clear.fastarrival.R

/** One step of unregistering: type 0 asks first, type 1 asks for the final word; agree hands on to the listener. */
class UnRegisterAccountDialog(context: Context, type: Int) : DeleteUserDialog(
    context, if (type == 0) R.string.settings_unregister_first else R.string.settings_unregister_second
) {

    interface Action {
        fun onClickAgree()
    }

    fun setOnAgreeListener(action: Action) = setOnSureListener(object : DeleteUserDialog.Action {
        override fun onClickSure() = action.onClickAgree()
    })
}
