/*
 * Drives the photo-effects tab of MainActivity under Robolectric. pick opens the tab and taps the
 * pick button. It answers the ACTION_GET_CONTENT request with cache files whose text is their own
 * name, then returns the intent that starts LzpxfActivity. The tests check that one photo gives
 * type 4 and two photos give type 7, and that each path extra leads back to the right picked file,
 * so photo order is kept.
 */
package com.xy.clear.fastarrival.ui.huoshan

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.MainActivity
import com.xy.clear.fastarrival.ui.huoshan.page.FunctionalDisplayFragment
import com.xy.clear.fastarrival.ui.huoshan.page.LzpxfActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FunctionalDisplayFragmentTest {

    /** Picks the given photos in the tab and returns the intent that opens the effect page. */
    private fun pick(vararg names: String): Intent {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        activity.findViewById<View>(R.id.ll_five).performClick()
        // Lets the tab switch finish so the pick button is in the view tree before it is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<TextView>(R.id.tv_functional_pick).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // Each file's content is its own name, so a test can read a path extra back and tell which
        // pick reached it.
        val uris = names.map { Uri.fromFile(File(activity.cacheDir, it).apply { writeText(it) }) }
        val result = Intent()
        // One photo comes back as data; two come as clipData built from the first URI plus an
        // added item, so only the first two names are ever used.
        if (uris.size == 1) result.data = uris[0] else result.clipData = ClipData.newRawUri("", uris[0]).apply { addItem(ClipData.Item(uris[1])) }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
        controller.destroy()
        return shadowOf(activity).nextStartedActivity.also { assertEquals(LzpxfActivity::class.java.name, it.component!!.className) }
    }

    @Test
    fun onePhotoOpensAgeEffect() {
        val intent = pick("a.png")
        assertEquals(4, intent.getIntExtra("type", 0))
        assertEquals("a.png", File(intent.getStringExtra("imageUri")!!).readText())
    }

    @Test
    fun twoPhotosOpenBlend() {
        val intent = pick("a.png", "b.png")
        assertEquals(7, intent.getIntExtra("type", 0))
        assertEquals("a.png", File(intent.getStringExtra("imageUri")!!).readText())
        assertEquals("b.png", File(intent.getStringExtra("imageUri_one")!!).readText())
    }
}
