/*
 * Runs LzpxfActivity against PhotoEffectServer started in-process on a free port. One test ages a
 * solid-colour photo to 70 through the age dialog and saves it. It then checks that the saved file
 * keeps the width and holds the server's sepia colour. The other feeds a file that is not an image
 * and expects the fail dialog with no bitmap. Each test gets its own server, started in @Before
 * and stopped in @After.
 */
package com.xy.clear.fastarrival.ui.huoshan

import android.content.Intent
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import com.xy.clear.fastarrival.App
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.huoshan.dialog.SDRXMHFailDialog
import com.xy.clear.fastarrival.ui.huoshan.page.LzpxfActivity
import com.xy.clear.fastarrival.util.BNSharedPreUtils
import com.xy.clear.fastarrival.waitFor
import huoshan.PhotoEffectServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LzpxfActivityTest {

    private lateinit var server: HttpServer

    @Before
    fun startService() {
        server = PhotoEffectServer.start(0)
        // Sets huoshan.url to this run's /effect endpoint, with the port the server actually
        // bound.
        System.setProperty("huoshan.url", "http://127.0.0.1:${server.address.port}/effect")
    }

    @After
    fun stopService() {
        server.stop(0)
        // Clearing the property keeps a stopped server's URL from reaching later tests.
        System.clearProperty("huoshan.url")
    }

    private fun open(file: File) = Robolectric.buildActivity(LzpxfActivity::class.java,
        Intent(App.instance, LzpxfActivity::class.java).putExtra("type", 4).putExtra("imageUri", file.path)).setup().get()

    /**
     * Splits a packed 0xRRGGBB value into [r, g, b]; 0xC85028 gives [200, 80, 40].
     */
    private fun channels(rgb: Int) = listOf(rgb shr 16 and 255, rgb shr 8 and 255, rgb and 255)

    @Test
    fun photoAgedThroughServiceIsSavedTransformed() {
        val photo = File(App.instance.cacheDir, "made.png")
        val original = 0xC85028
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB).apply {
            for (x in 0 until 64) for (y in 0 until 48) setRGB(x, y, original)
        }, "png", photo)
        val activity = open(photo)
        waitFor { activity.bitmap != null }
        val young = activity.bitmap

        activity.findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.rb_age_select_old).performClick()
        dialog.findViewById<TextView>(R.id.tv_age_select_sure).performClick()
        assertEquals("70岁的你", activity.findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).text.toString())
        // `!==` compares identity, so this waits for a new bitmap object from the service, not for
        // different pixels.
        waitFor { activity.bitmap !== young }

        activity.findViewById<TextView>(R.id.tv_picture_lzpxf_save).performClick()
        assertTrue(activity.isFinishing)
        // The saved file's path is read as the first entry of the "templates" list in
        // BNSharedPreUtils.
        val saved = ImageIO.read(File(BNSharedPreUtils.getInstance().getDataList<String>("templates")!![0]))
        assertEquals(64, saved.width)
        // Uses the server's own formula. Age 70 takes the sepia branch: [200, 80, 40] gives r =
        // 0.393·200 + 0.769·80 + 0.189·40 = 147.68, g = 131.4 and b = 102.36. These truncate to
        // [147, 131, 102].
        val expected = channels(PhotoEffectServer.age(original, 70))
        // Each channel may differ from the expected value by up to 6.
        channels(saved.getRGB(30, 20)).forEachIndexed { i, c -> assertEquals(expected[i].toDouble(), c.toDouble(), 6.0) }
    }

    @Test
    fun brokenPhotoEndsInFailDialog() {
        // A .jpg name holding plain text, so decoding fails rather than the file being missing.
        val broken = File(App.instance.cacheDir, "broken.jpg").apply { writeText("not a picture") }
        val activity = open(broken)
        waitFor { ShadowDialog.getLatestDialog() is SDRXMHFailDialog }
        assertEquals(null, activity.bitmap)
    }
}
