/*
 * Lets the user pick an hour and minute on today's date and reports that moment as Unix seconds to
 * a registered listener. init wires the confirm button and an on/off switch stored under
 * "autoCleanIsOpen" through MmkvUtil, then initPickers seeds the date and time fields from the
 * current Calendar and fills both pickers. Picker selections overwrite hour and minute, and the
 * confirm tap builds the timestamp from the fields, notifies the listener and dismisses.
 */
package app.feature.clean.dialog.time

import android.animation.AnimatorSet
import android.content.Context

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.util.MmkvUtil
import com.xy.clear.fastarrival.util.datapicker.PickerView

import java.util.Calendar

import app.feature.clean.dialog.ext.setOnClick

class TimeDialog(mContext: Context): BaseDialog(mContext) {


    var listener: OnClickAgreeListener? = null
        private set

    fun setOnClickAgreeListener(onClickListen: OnClickAgreeListener) {
        listener = onClickListen
    }



    override fun init() {
        // Fields are read at tap time, so the latest picker selections are used; seconds and
        // milliseconds come out zero because toTimestamp clears the calendar.
        setOnClick(findViewById<AppCompatTextView>(R.id.tv_sure)){
            // 调用方法得到时间戳（秒）
            val timestamp = toTimestamp(
                year = year,      // 年
                month = month,      // 月（1~12）
                day = day,       // 日
                hour = hour,      // 时（0~23）
                minute = minute     // 分(0~59)
            )

            listener?.onClickAgree(timestamp)
            dismiss()
        }

        // The click handler captures this local, so each tap flips it, updates the icon and
        // persists the new value.
        var isOpen = MmkvUtil.getBoolean("autoCleanIsOpen")
        findViewById<AppCompatImageView>(R.id.im_open).setImageResource(if (isOpen){R.mipmap.icon_switch_2}else {R.mipmap.icon_switch_1})
        println("当前的开关是否开启"+ isOpen)
        setOnClick(findViewById<AppCompatImageView>(R.id.im_open)){
            isOpen = !isOpen
            findViewById<AppCompatImageView>(R.id.im_open).setImageResource(if (isOpen){R.mipmap.icon_switch_2}else {R.mipmap.icon_switch_1})
            MmkvUtil.set("autoCleanIsOpen", isOpen)
        }

        initPickers()
    }

    /**
     * Produces zero-padded labels from offset to offset+count-1, e.g. count 24 and offset 0 give
     * "00".."23".
     */
    fun buildItems(count: Int, offset: Int): List<String> = List(count) { i ->
        pad(i + offset, 2)
    }

    private var year = 0
    private var month = 0
    private var day = 0
    private var hour = 0
    private var minute = 0
    /**
     * A null argument leaves that field at its cleared default; month is 1-based and shifted to
     * Calendar's 0-based MONTH, so 3 becomes MONTH 2 (March), read in the default time zone.
     */
    fun toTimestamp(
        year: Int?,
        month: Int?,          // 1~12
        day: Int?,
        hour: Int?,        // 0~23，默认 0
        minute: Int?
    ): Long {
        val cal = Calendar.getInstance().apply {
            clear()
            year?.let {
                set(Calendar.YEAR, it)
            }

            month?.let {
                set(Calendar.MONTH, it - 1)
            }

            day?.let {
                set(Calendar.DAY_OF_MONTH, it)
            }

            hour?.let {
                set(Calendar.HOUR_OF_DAY, it)
            }

            minute?.let {
                set(Calendar.MINUTE, it)
            }
        }
        // Integer division drops the milliseconds, leaving whole seconds since the epoch.
        return cal.timeInMillis / 1000
    }

    // 左侧补 0 直到长度达到 w
    fun pad(n: Int, w: Int): String {
        var s = n.toString()
        // Values already w digits or longer are returned unchanged: pad(7, 2) is "07", pad(123, 2)
        // is "123".
        while (s.length < w) {
            s = "0" + s
        }
        return s
    }



    private fun initPickers() {
        val cal = Calendar.getInstance()
        year = cal.get(Calendar.YEAR)
        // Adding 1 turns Calendar's 0-based month into the 1..12 value toTimestamp expects.
        month = cal.get(Calendar.MONTH)+1
        day = cal.get(Calendar.DAY_OF_MONTH)
        hour = cal.get(Calendar.HOUR_OF_DAY)

        findViewById<PickerView>(R.id.pv_hour).setItems(buildItems(24, 0))
        // The selected label must match a built item exactly, so hour is padded the same way
        // buildItems pads.
        findViewById<PickerView>(R.id.pv_hour).setSelectedItem(pad(hour, 2))
        minute = cal.get(Calendar.MINUTE)
        findViewById<PickerView>(R.id.pv_minute).setItems(buildItems(60, 0))
        findViewById<PickerView>(R.id.pv_minute).setSelectedItem(pad(minute, 2))
        // Labels parse back with toInt, so "07" becomes 7.
        findViewById<PickerView>(R.id.pv_hour).setOnSelect { v, item ->
            hour =  item.toInt()

        }

        findViewById<PickerView>(R.id.pv_minute).setOnSelect { v, item ->
            minute =  item.toInt()

        }
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_time_picker
    }

    interface OnClickAgreeListener{
        fun onClickAgree( time: Long)
    }

}
