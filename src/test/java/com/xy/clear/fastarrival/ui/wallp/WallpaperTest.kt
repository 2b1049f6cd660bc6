/*
 * Tests the wallpaper download and set flow against a local HTTP server, with WallpaperShadow
 * capturing the set bitmap. open grants storage permissions and starts WallpaperListActivity
 * through actionStart on a shared MainActivity. It then builds that activity from the recorded
 * intent. The tests cover a successful download, a failed one, restoring the wallpaper URL from
 * the intent, and switching categories in the wallpaper tab.
 */
package com.xy.clear.fastarrival.ui.wallp

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import com.xy.clear.fastarrival.App
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.waitFor
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import thirdparty.toolkit.core.helper.download.DownloadUtil

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WallpaperShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperTest {

    /**
     * An 8×6 PNG; the set-wallpaper check later expects width 8.
     */
    private val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") {
            // Only /w.png has content; any other path gets status 404 with an empty body.
            val body = if (it.requestURI.path == "/w.png") png else ByteArray(0)
            it.sendResponseHeaders(if (body.isEmpty()) 404 else 200, body.size.toLong())
            it.responseBody.use { out -> out.write(body) }
        }
        start()
    }

    private val main = Robolectric.buildActivity(com.xy.clear.fastarrival.ui.MainActivity::class.java)

    @Before
    fun start() {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java) // as the device starts it
        main.setup()
    }

    @After
    fun stop() {
        server.stop(0)
        main.destroy()
    }

    private fun url(name: String) = "http://127.0.0.1:${server.address.port}/$name"

    private fun open(url: String): WallpaperListActivity {
        shadowOf(App.instance).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        // actionStart only records the intent in Robolectric, so the next line takes it back and
        // builds the activity from it.
        WallpaperListActivity.actionStart(main.get(), url)
        val intent = shadowOf(main.get()).nextStartedActivity
        return Robolectric.buildActivity(WallpaperListActivity::class.java, intent).setup().get()
    }

    @Test
    fun servedImageIsDownloadedSetAsWallpaperAndKnownTheSecondTime() {
        val activity = open(url("w.png"))
        val download = activity.findViewById<View>(R.id.ll_tv_download)
        download.performClick()
        // The download button disappearing marks the download as finished.
        waitFor { download.visibility == View.GONE }
        // The saved file must equal the served bytes exactly, at the path DownloadUtil derives
        // from the URL.
        assertArrayEquals(png, File(DownloadUtil.getPhotoSavePath(url("w.png"))).readBytes())

        activity.findViewById<View>(R.id.tv_set).performClick()
        waitFor { activity.isFinishing }
        // WallpaperShadow.set holds what WallpaperManager.setBitmap received.
        assertEquals(8, WallpaperShadow.set!!.width)

        // The file from the first download is still there, so a new screen for the same URL shows
        // the download button hidden.
        val again = open(url("w.png"))
        assertEquals(View.GONE, again.findViewById<View>(R.id.ll_tv_download).visibility)
        again.findViewById<View>(R.id.ll_tv_download).performClick()
        assertEquals("已下载", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failedDownloadLeavesNoFileAndTheButtonsFree() {
        val activity = open(url("missing.png"))
        activity.findViewById<View>(R.id.ll_tv_download).performClick()
        // Waits for the back button to be enabled again and the download row to be hidden after
        // the 404.
        waitFor { activity.findViewById<View>(R.id.ll_back).isEnabled && activity.findViewById<View>(R.id.ll_download).visibility == View.GONE }
        assertFalse(File(DownloadUtil.getPhotoSavePath(url("missing.png"))).exists())
        activity.findViewById<View>(R.id.tv_set).performClick()
        assertEquals("请下载后再来设置哦", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun restoredAfterTheProcessWasKilledKeepsItsWallpaper() {
        WallpaperListActivity.actionStart(main.get(), url("w.png"))
        val intent = shadowOf(main.get()).nextStartedActivity
        WallpaperListActivity.wallpapers = "" // a new process starts with the static value empty
        Robolectric.buildActivity(WallpaperListActivity::class.java, intent).setup()
        // The URL comes back after the static value was blanked, so it was read from the intent.
        assertEquals(url("w.png"), WallpaperListActivity.wallpapers)
    }

    @Test
    fun tappedCategoryListsItsImages() {
        main.get().findViewById<View>(R.id.ll_two).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = main.get().supportFragmentManager.fragments.single { it is WallpaperFragment }
        val grid = fragment.requireView().findViewById<RecyclerView>(R.id.rcv_video)
        // The first list shown holds only /cscz/ images.
        assertTrue((grid.adapter as WallpaperAdapter).data.all { "/cscz/" in it })
        // Taps the third category; findViewHolderForAdapterPosition needs that row laid out.
        fragment.requireView().findViewById<RecyclerView>(R.id.rcv_sub).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val images = (grid.adapter as WallpaperAdapter).data
        assertEquals(9, images.size)
        assertTrue(images.all { "/qtbz/" in it })
        // Shows that the grid laid out children for the new data, not only that the adapter
        // changed.
        assertTrue(grid.childCount > 0)
    }
}
