/*
 * Starts the app as a user would: the splash, then MainActivity, then each bottom tab in turn,
 * saving a PNG of every screen. Native graphics mode lets the decor view draw real pixels into the
 * bitmap. Back must be pressed twice before the main window finishes.
 */
package com.xy.clear.fastarrival.ui

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.home.HomeFragment
import com.xy.clear.fastarrival.ui.home.SafeSpeedFreagment
import com.xy.clear.fastarrival.ui.huoshan.page.FunctionalDisplayFragment
import com.xy.clear.fastarrival.ui.mortgage.SDMortgageFragment
import com.xy.clear.fastarrival.ui.splash.SplashActivityZs
import com.xy.clear.fastarrival.ui.wallp.WallpaperFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The README's start: splash, main window, each tab; a screenshot of each screen in target/screenshots. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Draws the whole window into a bitmap of the decor view's size. The folder is relative to the
     * test's working directory.
     */
    private fun shot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screenshots").mkdirs()
        File("target/screenshots/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun splashOpensMainWhoseTabsSwitchAndBackTwiceLeaves() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java) // as the device starts it
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        shot(splash, "1_splash")
        val intent = shadowOf(splash).nextStartedActivity
        // The splash's next started intent must target MainActivity; it is then replayed to build
        // that activity.
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val main = controller.get()
        // By the time MainActivity is built, the splash has already finished itself.
        assertTrue(splash.isFinishing)

        val tabs = listOf(
            R.id.ll_two to WallpaperFragment::class.java, R.id.ll_three to SafeSpeedFreagment::class.java,
            R.id.ll_four to SDMortgageFragment::class.java, R.id.ll_five to FunctionalDisplayFragment::class.java,
            R.id.ll_one to HomeFragment::class.java
        )
        // Each tab click must select the tab, show a dialog and leave exactly one visible fragment
        // of the expected class. ShadowDialog.reset clears the previous tab's dialog, so
        // getLatestDialog sees only this tab's. ll_one comes last and returns to home.
        tabs.forEachIndexed { i, (tab, page) ->
            ShadowDialog.reset()
            main.findViewById<View>(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(main.findViewById<View>(tab).isSelected)
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            assertEquals(page, main.supportFragmentManager.fragments.single { it.isVisible }.javaClass)
            // Files are numbered from 2 because the splash is 1, for example 2_WallpaperFragment.
            shot(main, "${i + 2}_${page.simpleName}")
        }

        // The first back press leaves the window open; the second finishes it.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
        controller.destroy()
    }
}
