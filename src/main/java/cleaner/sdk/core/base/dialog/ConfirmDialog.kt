/*
 * Fills a two-button layout with the constructor texts and forwards each button click to the
 * listener set by setConfirmListener; neither button closes the dialog itself.
 */
package cleaner.sdk.core.base.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.xy.clear.fastarrival.R

/** A dialog with a title, a text and two buttons. */
class ConfirmDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val agree: String,
    private val cancel: String
) : Dialog(context) {

    interface ConfirmDialogListener {
        fun onClickAgree()
        fun onClickCancel()
    }

    /**
     * Null until set, so clicks before that do nothing.
     */
    private var listener: ConfirmDialogListener? = null

    fun setConfirmListener(listener: ConfirmDialogListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)
        findViewById<TextView>(R.id.tv_confirm_title).text = title
        findViewById<TextView>(R.id.tv_confirm_content).text = content
        // Agree and cancel only notify the listener, so the caller has to dismiss the dialog.
        findViewById<TextView>(R.id.tv_agree).apply { text = agree }.setOnClickListener { listener?.onClickAgree() }
        findViewById<TextView>(R.id.tv_cancel).apply { text = cancel }.setOnClickListener { listener?.onClickCancel() }
    }
}
