package app.feature.clean.dialog.ext

import android.app.Dialog
import android.view.View

/** Runs [action] when [view] is clicked. */
fun Dialog.setOnClick(view: View, action: () -> Unit) {
    view.setOnClickListener { action() }
}
