/*
 * Tests TimeDialog's pickers, switch and confirm button, the running totals in
 * CleanNumberSaveLocalUtils, and ActivityLauncher's task flag. The drag helper feeds a PickerView
 * three synthetic touch events spread over two seconds. That keeps the release speed low, so the
 * picker settles on the dragged row instead of flinging on.
 */
package com.xy.clear.fastarrival.autoclean

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.feature.clean.dialog.time.TimeDialog
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.util.CleanNumberSaveLocalUtils
import com.xy.clear.fastarrival.util.MmkvUtil
import com.xy.clear.fastarrival.util.datapicker.PickerView
import navigation.helper.activity.launch.ActivityLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class TimeDialogTest {

    /** Drags [view] by [items] rows (positive = down, towards earlier items) and lets go slowly. */
    private fun drag(view: View, items: Float) {
        // Rows are taken as 40 dp high; at density 1.0, 3 rows is a 120-pixel move.
        val dy = items * 40 * view.resources.displayMetrics.density
        val t = SystemClock.uptimeMillis()
        // DOWN, MOVE and UP share a start time and are one second apart, so the move covers dy
        // pixels in a full second.
        listOf(
            MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 500f, 0),
            MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10f, 500f + dy, 0),
            MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10f, 500f + dy, 0)
        ).forEach { view.dispatchTouchEvent(it) }
    }

    @Test
    fun pickedTimeGoesToListenerAndSwitchIsSaved() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var picked = -1L
        val dialog = TimeDialog(activity)
        dialog.setOnClickAgreeListener(object : TimeDialog.OnClickAgreeListener {
            override fun onClickAgree(time: Long) { picked = time }
        })
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()

        val hour = dialog.findViewById<PickerView>(R.id.pv_hour)
        drag(hour, 30f)   // clamps at "00"
        drag(hour, -3f)   // "03"
        drag(dialog.findViewById<PickerView>(R.id.pv_minute), -70f) // clamps at "59"

        val open = dialog.findViewById<View>(R.id.im_open)
        // The switch state is written to MmkvUtil at once, before the time is confirmed.
        open.performClick()
        assertTrue(MmkvUtil.getBoolean("autoCleanIsOpen"))

        dialog.findViewById<View>(R.id.tv_sure).performClick()
        // The expected value is today at 03:59:00 in seconds, so the dialog keeps the current date
        // and zeroes seconds and milliseconds.
        val expected = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 3); set(Calendar.MINUTE, 59); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.timeInMillis / 1000
        assertEquals(expected, picked)
        // Confirming also closes the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun totalsGrowAcrossCalls() {
        // Totals add up field by field: system 100 + 1 = 101, package 20 + 2 = 22, memory 3 + 30 =
        // 33.
        CleanNumberSaveLocalUtils.saveLocalInfo(100, 20, 3)
        CleanNumberSaveLocalUtils.saveLocalInfo(1, 2, 30)
        assertEquals(101L, CleanNumberSaveLocalUtils.getSystem())
        assertEquals(22L, CleanNumberSaveLocalUtils.getApk())
        assertEquals(33L, CleanNumberSaveLocalUtils.getMemory())
    }

    @Test
    fun launcherAddsNewTaskOutsideActivity() {
        val app = RuntimeEnvironment.getApplication()
        // An Application is not an Activity, so the launcher must add FLAG_ACTIVITY_NEW_TASK. The
        // shadow records the intent instead of starting it.
        ActivityLauncher.startActivity(app, AppCompatActivity::class.java)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AppCompatActivity::class.java.name, intent.component?.className)
        // The mask test passes whatever other flags are set.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
