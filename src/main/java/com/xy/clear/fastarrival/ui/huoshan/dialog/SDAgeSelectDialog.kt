/*
 * Radio dialog that maps the checked button to an age through two parallel arrays; sure closes and
 * passes the age, and cancel closes and calls cancel.
 */
package com.xy.clear.fastarrival.ui.huoshan.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.RadioGroup
import android.widget.TextView
import com.xy.clear.fastarrival.R

/** Picks the target age: position 0 is 5 years, position 1 is 70 years. */
class SDAgeSelectDialog(context: Context) : Dialog(context) {

    interface OnSelectQuitListener {
        fun cancel()
        fun sure(age: Int)
    }

    private var listener: OnSelectQuitListener? = null
    /**
     * ages and buttons are parallel: buttons[i] yields ages[i].
     */
    private val ages = intArrayOf(5, 70)
    private val buttons = intArrayOf(R.id.rb_age_select_young, R.id.rb_age_select_old)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_age_select)
        findViewById<TextView>(R.id.tv_age_select_cancel).setOnClickListener {
            dismiss()
            listener?.cancel()
        }
        findViewById<TextView>(R.id.tv_age_select_sure).setOnClickListener {
            val index = buttons.indexOf(findViewById<RadioGroup>(R.id.rg_age_select).checkedRadioButtonId)
            dismiss()
            // With no button checked, indexOf gives -1, which is clamped to 0, so the age is 5.
            listener?.sure(ages[maxOf(index, 0)])
        }
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    /**
     * Works only after onCreate has set the layout; index must be 0 or 1.
     */
    fun setSelection(index: Int) {
        findViewById<RadioGroup>(R.id.rg_age_select).check(buttons[index])
    }
}
