/*
 * Tests the settings screens: the protect toggle, the update check, account unregistering and
 * feedback. The update check talks to a python3 config server. That server is started once for the
 * class and serves a temporary JSON file. checkUpdate rewrites this file before each check, so the
 * tests share one server and one file. ProtectState is asserted directly to see that the toggle
 * and unregister change the stored state.
 */
package com.xy.clear.fastarrival.ui.mine

import android.os.Looper
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.cleaner.core.lib.dialog.VersionDialog
import com.cleaner.core.lib.state.ProtectState
import com.xy.clear.fastarrival.R
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProtectSDActivityTest {

    companion object {
        /**
         * One temp file shared by all tests in the class; its content is whatever the last
         * checkUpdate wrote.
         */
        private val config = File.createTempFile("settings-config", ".json")
        private var server: Process? = null

        /** Starts the stand-in config server on a free port and points the app at it. */
        @BeforeClass @JvmStatic
        fun startServer() {
            config.writeText("{}")
            // Port "0" is passed so the script picks a port itself; stderr is discarded, so script
            // errors do not show in the test output.
            server = ProcessBuilder("python3", "stubs/server/config_server.py", config.path, "0").redirectError(ProcessBuilder.Redirect.DISCARD).start()
            // Blocks until the script prints its first stdout line. The port is taken as the text
            // after "listening on ", so that line must come first.
            val port = server!!.inputStream.bufferedReader().readLine().substringAfter("listening on ")
            // Sets sd.server.url to the local server's root URL on the reported port.
            System.setProperty("sd.server.url", "http://127.0.0.1:$port/")
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server?.destroy()
            config.delete()
        }
    }

    private fun checkUpdate(versionId: String) {
        // Serves a version_message_info entry with status 1 and the given versionId, with
        // mustUpdate false.
        config.writeText("""{"version_message_info": {"status": 1, "value": {"versionId": "$versionId",
            "versionBody": "更快的清理", "downloadUrl": "http://127.0.0.1/app.apk", "mustUpdate": false}}}""")
        val activity = Robolectric.buildActivity(ProtectSDActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.rl_update1).performClick()
        // Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each time. It
        // returns at the first dialog or toast. If neither appears it returns quietly, and the
        // caller's asserts report the failure.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowDialog.getLatestDialog() != null || ShadowToast.getLatestToast() != null) return
            Thread.sleep(25)
        }
    }

    @Test
    fun protectToggleIsKeptForTheNextVisit() {
        val first = Robolectric.buildActivity(ProtectSDActivity::class.java).setup().get()
        first.findViewById<ImageButton>(R.id.iv_check).performClick()
        assertTrue(ProtectState.getInstance().isProtectEnabled())
        // A fresh activity must show the toggle selected, so the state set by the first one
        // outlived it.
        val again = Robolectric.buildActivity(ProtectSDActivity::class.java).setup().get()
        assertTrue(again.findViewById<ImageButton>(R.id.iv_check).isSelected)
        again.findViewById<ImageButton>(R.id.iv_check).performClick()
        assertFalse(ProtectState.getInstance().isProtectEnabled())
    }

    @Test
    fun newerVersionOnTheServerShowsTheVersionDialog() {
        // 9.0.1 is above the 1.0.0 named in the sameVersion test, so the dialog is expected rather
        // than a toast.
        checkUpdate("9.0.1")
        val dialog = ShadowDialog.getLatestDialog() as VersionDialog
        assertTrue(dialog.isShowing)
        assertEquals("更快的清理", dialog.findViewById<TextView>(R.id.tv_version_body).text.toString())
        assertEquals("发现新版本 V 9.0.1", dialog.findViewById<TextView>(R.id.tv_version_title).text.toString())
    }

    @Test
    fun sameVersionOnTheServerToastsUpToDate() {
        checkUpdate("1.0.0") // the manifest's versionName
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
    }


    @Test
    fun unregisterTakesTwoAgreesThenLeavesTheAppAfterThreeSeconds() {
        // Protection is switched on first, so the final assert shows that unregistering turned it
        // off.
        ProtectState.getInstance().setProtectEnabled(true)
        val activity = Robolectric.buildActivity(ProtectSDActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.rl_account_unregist).performClick()
        // The first confirmation dialog's OK opens a second dialog, whose OK is clicked on the
        // next line.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_sure).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_sure).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // At 2900 ms the activity must still be open; the further 200 ms (3100 ms in total) passes
        // the 3 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2900))
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertTrue(activity.isFinishing)
        assertFalse(ProtectState.getInstance().isProtectEnabled())
    }

    @Test
    fun emptyFeedbackIsRefusedAndTextIsThanked() {
        // Feedback is tested here as well: an empty submit only toasts and keeps the screen open.
        val activity = Robolectric.buildActivity(FeedbackSDActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.tv_feedback_submit).performClick()
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.findViewById<EditText>(R.id.et_feedback).setText("好用")
        activity.findViewById<TextView>(R.id.tv_feedback_submit).performClick()
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
