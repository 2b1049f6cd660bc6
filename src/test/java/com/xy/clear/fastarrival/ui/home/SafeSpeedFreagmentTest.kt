/*
 * Runs the third tab's speed test on a TestScheduler installed as the computation scheduler, so Rx
 * timers advance only when the test moves the clock. It checks the state midway and at the end. It
 * then restarts the test, detaches the fragment and moves the clock past a full run, to show that
 * no Rx error is raised once the fragment's view is gone.
 */
package com.xy.clear.fastarrival.ui.home

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.MainActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SafeSpeedFreagmentTest {

    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun speedTestTicksToTheEndAndMarksAllThreeRowsAndStopsWhenItsViewGoes() {
        val clock = TestScheduler()
        // Installed before MainActivity is built, so every computation-scheduled timer the
        // fragment creates runs on this clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.ll_three).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val view = controller.get().supportFragmentManager.fragments.single { it is SafeSpeedFreagment }.requireView()
        val start = view.findViewById<TextView>(R.id.tv_start)

        start.performClick()
        // After 3 s the first row has its result, the third is still waiting, and the button shows
        // the in-progress text.
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("安全", view.findViewById<TextView>(R.id.tv_progress_name_1).text.toString())
        assertEquals("待检查", view.findViewById<TextView>(R.id.tv_progress_name_3).text.toString())
        assertEquals("检测中", start.text.toString())

        // Four more seconds, seven in all, end the run: the button offers a rerun and all three
        // marks show.
        clock.advanceTimeBy(4, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("再次检测", start.text.toString())
        for (mark in listOf(R.id.iv_progress_complate_1, R.id.iv_progress_complate_2, R.id.iv_progress_complate_3)) {
            assertEquals(View.VISIBLE, view.findViewById<View>(mark).visibility)
        }

        var crash: Throwable? = null
        // Errors routed to RxJavaPlugins are caught here instead of thrown, so a late tick on a
        // gone view would show up in crash.
        RxJavaPlugins.setErrorHandler { crash = it }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS) // past the repeated-click guard
        start.performClick()
        assertEquals("检测中", start.text.toString())
        val manager = controller.get().supportFragmentManager
        // commitNow detaches at once, tearing down the fragment's view before the clock moves.
        manager.beginTransaction().detach(manager.fragments.single { it is SafeSpeedFreagment }).commitNow()
        // Seven seconds cover a full run from the restart.
        clock.advanceTimeBy(7, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        // No error reached the handler after the view was gone.
        assertNull(crash)
        controller.destroy()
    }
}
