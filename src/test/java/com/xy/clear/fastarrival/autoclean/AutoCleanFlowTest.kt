/*
 * Drives auto clean end to end under Robolectric. It goes from the home tab's rubbish row into
 * AutomaticCleanActivity and through the time dialog, until the scheduled clean deletes .apk files
 * and raises the stored package total. A second test checks that the timer MainActivity keeps for
 * a pending clean is cancelled when the activity is destroyed. The schedule lives in MmkvUtil
 * under autoCleanIsOpen and autoCleanTime.
 */
package com.xy.clear.fastarrival.autoclean

import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.MainActivity
import com.xy.clear.fastarrival.ui.home.AutomaticCleanActivity
import com.xy.clear.fastarrival.ui.home.HomeFragment
import com.xy.clear.fastarrival.util.ActionGate
import com.xy.clear.fastarrival.util.CleanNumberSaveLocalUtils
import com.xy.clear.fastarrival.util.MmkvUtil
import com.xy.clear.fastarrival.waitFor
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AutoCleanFlowTest {

    @Test
    fun chosenTimeIsSavedAndTheTimerDeletesThePackagesAndGrowsTheTotals() {
        val app = RuntimeEnvironment.getApplication()
        // Grants the permissions ActionGate lists so the scan can read external storage. It then
        // empties that storage, so only the test's own files are found.
        shadowOf(app).grantPermissions(*ActionGate.storagePermissions())
        Environment.getExternalStorageDirectory().listFiles()!!.forEach { it.deleteRecursively() }
        // Two packages of 700 and 900 bytes; their sum, 1600, is the total expected after the
        // clean.
        val apks = listOf(700, 900).map { size ->
            File(Environment.getExternalStorageDirectory(), "p$size.apk").apply { writeBytes(ByteArray(size)) }
        }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // Running the posted main-thread work creates HomeFragment's view before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val home = main.supportFragmentManager.fragments.single { it is HomeFragment }.requireView()
        home.findViewById<View>(R.id.rl_rubbish).performClick()
        // The intent started by the rubbish row is replayed into a real AutomaticCleanActivity,
        // whose list holds the two packages.
        val page = Robolectric.buildActivity(AutomaticCleanActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("自动清理", page.findViewById<TextView>(R.id.tv_common_title).text.toString())
        assertEquals(2, page.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_pkg).adapter!!.itemCount)

        page.findViewById<View>(R.id.tv_set_time).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        // im_open switches auto clean on before the time is confirmed.
        dialog.findViewById<View>(R.id.im_open).performClick()
        Thread.sleep(1100) // the picked minute has begun, so the time has come
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        // Confirming stores the chosen time under autoCleanTime as a positive value.
        assertTrue(MmkvUtil.getLong("autoCleanTime") > 0)

        // The clean fires off the main thread, so waitFor spins the main looper until the clean
        // starts another page, which marks it done.
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        apks.forEach { assertFalse(it.exists()) }
        // The package total is now 700 + 900 bytes.
        assertEquals(1600L, CleanNumberSaveLocalUtils.getApk())
        val again = Robolectric.buildActivity(AutomaticCleanActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The reopened page shows the new total in the form DeviceUtils.format gives it.
        assertEquals("安装包 " + com.xy.clear.fastarrival.util.DeviceUtils.format(1600), again.findViewById<TextView>(R.id.tv_clean_apk).text.toString())
        controller.destroy()
    }

    @Test
    fun aPendingAutoCleanIsDroppedWithTheMainWindow() {
        MmkvUtil.set("autoCleanIsOpen", true)
        // A clean one hour ahead, in seconds, keeps the timer pending while the activity lives.
        MmkvUtil.set("autoCleanTime", System.currentTimeMillis() / 1000 + 3600)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val timer = controller.get().getTimer()!!
        controller.destroy()
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
        // this proves destroy cancelled it.
        assertThrows(IllegalStateException::class.java) { timer.schedule(object : java.util.TimerTask() { override fun run() {} }, 0) }
    }
}
