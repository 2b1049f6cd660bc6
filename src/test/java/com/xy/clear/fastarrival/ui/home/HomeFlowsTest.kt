/*
 * Walks each home-tab flow of MainActivity under Robolectric. Each started intent is replayed into
 * a real activity with next, and idle advances the main looper's clock past the pages' timed
 * steps. Every test begins with storage permissions granted and external storage emptied, so scans
 * see only the files made with file. The helpers chain: optimized reaches the finish page,
 * deepClean goes on to the deep-clean hub, and scanned opens a scan page and waits for its
 * results. After each test the Rx hooks are reset and the activity is destroyed.
 */
package com.xy.clear.fastarrival.ui.home

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.MainActivity
import com.xy.clear.fastarrival.util.ActionGate
import com.xy.clear.fastarrival.util.MmkvUtil
import com.xy.clear.fastarrival.waitFor
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Each home flow from the home tab of the main window to its last page. */
@RunWith(RobolectricTestRunner::class)
class HomeFlowsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test gets its own controller and
     * MainActivity.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private lateinit var main: MainActivity
    private lateinit var home: View

    @Before
    fun start() {
        shadowOf(app).grantPermissions(*ActionGate.storagePermissions())
        // Deleting everything at the top of external storage removes files left by earlier tests.
        Environment.getExternalStorageDirectory().listFiles()!!.forEach { it.deleteRecursively() }
        main = controller.setup().get()
        idle()
        // The home fragment's view is the start of every flow.
        home = main.supportFragmentManager.fragments.single { it is HomeFragment }.requireView()
    }

    @After
    fun leave() {
        // Restores the default Rx schedulers that some tests replace with a TestScheduler.
        RxJavaPlugins.reset()
        controller.destroy()
    }

    /**
     * idleFor moves the looper clock forward by ms and runs every task due by then; 0 runs only
     * what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Takes the next intent started by from, checks that it targets page, then builds and resumes
     * page with it and runs its pending main-thread work.
     */
    private fun <T : Activity> next(from: Activity, page: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(page.name, intent.component?.className)
        return Robolectric.buildActivity(page, intent).setup().get().also { idle() }
    }

    private fun file(name: String, size: Long) = File(Environment.getExternalStorageDirectory(), name).apply {
        // setLength gives the file its size without writing its bytes one by one, so
        // multi-megabyte files are quick to make.
        RandomAccessFile(this, "rw").use { it.setLength(size) }
    }

    private fun tapRow(list: RecyclerView, position: Int, id: Int? = null) {
        // Rows exist only after a layout pass. Measuring and laying out at 1000 by 2000 binds
        // them, so findViewHolderForAdapterPosition finds them.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == null) row else row.findViewById(id)).performClick()
        idle()
    }

    /** Optimize from the home tab: the request it started and the finish page it ends on. */
    private fun optimized(): Pair<android.content.Intent, FinishActivity> {
        home.findViewById<View>(R.id.iv_lijql).performClick()
        // iv_lijql starts ClearOptActivity for a result. The intent is returned so a test can
        // later deliver that result back to MainActivity.
        val started = shadowOf(main).nextStartedActivityForResult.intent
        val opt = Robolectric.buildActivity(ClearOptActivity::class.java, started).setup().get()
        // 3.1 s of looper time passes the page's timed step, after which it starts FinishActivity.
        idle(3100)
        return started to next(opt, FinishActivity::class.java)
    }

    private fun title(page: Activity, id: Int = R.id.tv_common_title) = page.findViewById<TextView>(id).text.toString()

    /** The fixed-height title bar gives its title and back arrow their whole height below the status bar; then taps the arrow. */
    private fun tapBackOfWholeBar(page: Activity, back: Int = R.id.iv_com_back, title: Int = R.id.tv_common_title) {
        // status_bar_height is a platform dimension, looked up by name because it is not in the
        // public R class.
        val status = page.resources.getDimensionPixelSize(page.resources.getIdentifier("status_bar_height", "dimen", "android"))
        val arrow = page.findViewById<View>(back)
        val text = page.findViewById<TextView>(title)
        // The arrow must start below the status bar and keep its fixed layout height, and the
        // title view must be at least as tall as its text.
        assertTrue(status > 0 && arrow.top >= status && arrow.height == arrow.layoutParams.height)
        assertTrue(text.height >= text.layout.height)
        arrow.performClick()
    }

    @Test
    fun optimizeSavesScoreShownOnReturnAndBatteryRepairFinishes() {
        val (started, finish) = optimized()
        assertEquals("手机优化完成", title(finish))
        tapBackOfWholeBar(finish)
        assertTrue(finish.isFinishing)
        val score = MmkvUtil.getInt("clear_opt_score")
        // The saved optimize score lies between 90 and 99.
        assertTrue(score in 90..99)
        // Delivering RESULT_OK for the kept request makes the home tab show the saved score.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null)
        assertEquals("$score", home.findViewById<TextView>(R.id.tv_safe_score).text.toString())

        home.findViewById<View>(R.id.rl_dcxf).performClick()
        val battery = next(main, BatterySDOptActivity::class.java)
        // Battery repair follows the same timed pattern before its finish page.
        idle(3100)
        assertEquals("电池修复完成", title(next(battery, FinishActivity::class.java)))

        home.findViewById<View>(R.id.iv_main_warn).performClick()
        // The warning icon must start ProtectSDActivity; next asserts the target.
        next(main, com.xy.clear.fastarrival.ui.mine.ProtectSDActivity::class.java)
    }

    @Test
    fun speedUpNeedsOneSelectedAppThenGoesThroughCheckToComplete() {
        // Two installed packages with plain labels make the list hold exactly two apps.
        for (pkg in listOf("com.example.one", "com.example.two")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = pkg }
            })
        }
        home.findViewById<View>(R.id.rl_speedup).performClick()
        val speed = next(main, PhoneSpeedActivity::class.java)
        val list = speed.findViewById<RecyclerView>(R.id.rv_app_lise)
        assertEquals(2, list.adapter!!.itemCount)
        // After both toggles no app is selected, so commitTodo must refuse with a toast and start
        // nothing.
        tapRow(list, 0, R.id.clean_item_select_state)
        tapRow(list, 1, R.id.clean_item_select_state)
        speed.commitTodo()
        assertEquals("请选择加速软件哦", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(speed).nextStartedActivity)
        // Back opens a confirm dialog; tv_agree here closes only the dialog and keeps the page
        // open.
        speed.onBackPressed()
        val confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        confirm.findViewById<TextView>(R.id.tv_agree).performClick()
        assertFalse(confirm.isShowing || speed.isFinishing)

        // Toggling the second row again leaves one app selected, enough to move on to
        // CheckOptimizationActivity.
        tapRow(list, 1, R.id.clean_item_select_state)
        speed.findViewById<View>(R.id.iv_phone_speed).performClick()
        val check = next(speed, CheckOptimizationActivity::class.java)
        idle(3000)
        assertEquals("一键加速", title(next(check, CleaningCompleteActivity::class.java)))
    }

    @Test
    fun phoneSpeedFinishesThenWaitsTenMinutes() {
        home.findViewById<View>(R.id.rl_sjjs).performClick()
        val speed = next(main, PhoneSDSpeedActivity::class.java)
        // Sleeps 4.3 s of real time, then runs the main-thread work posted in the meantime, before
        // the finish page is expected.
        Thread.sleep(4300)
        idle()
        assertEquals("手机加速完成", title(next(speed, FinishActivity::class.java)))
        // Right after a finished run, the same row shows only a toast and starts no page.
        home.findViewById<View>(R.id.rl_sjjs).performClick()
        assertEquals("您的手机状态已经很好了待会再来加速吧", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Reaches the deep-clean hub from the optimize flow's finish page, through its ll_sdql row.
     */
    private fun deepClean(): DeepSDClearActivity {
        val finish = optimized().second
        finish.findViewById<View>(R.id.ll_sdql).performClick()
        return next(finish, DeepSDClearActivity::class.java)
    }

    private fun scanned(hub: DeepSDClearActivity, row: Int): LargeFileAndInstallPackageCleanActivity {
        hub.findViewById<View>(row).performClick()
        val page = next(hub, LargeFileAndInstallPackageCleanActivity::class.java)
        // The scan's results appear later, so waitFor polls until cl_content becomes visible.
        waitFor { page.findViewById<View>(R.id.cl_content).visibility == View.VISIBLE }
        return page
    }

    @Test
    fun largeFilesDeletesExactlyTheSelectedAndCleaningCompletes() {
        // Three files of 11, 12 and 13 MiB (shl 20 multiplies by 1,048,576) and a 1000-byte zip;
        // only the three large ones are listed.
        val files = listOf(file("a.zip", 11L shl 20), file("b.pdf", 12L shl 20), file("c.mp4", 13L shl 20))
        file("small.zip", 1000)
        val page = scanned(deepClean(), R.id.ll_large_file)
        val list = page.findViewById<RecyclerView>(R.id.recycle)
        assertEquals(3, list.adapter!!.itemCount)
        // order[p] is the index in files of the row at position p, since the adapter's order need
        // not follow files.
        val order = (0..2).map { p -> files.indexOfFirst { it.name == (list.adapter as com.xy.clear.fastarrival.adapter.LargeFileAndInstallPackageAdapter).data[p].name } }
        tapRow(list, 0)
        tapRow(list, 2)
        page.findViewById<View>(R.id.tv_commit).performClick()
        // Rows 0 and 2 were selected, so only files[order[1]], the file at row 1, must remain.
        files.forEachIndexed { i, f -> assertEquals(i == order[1], f.exists()) }

        val cleaning = next(page, CleaningActivity::class.java)
        // 4.1 s of looper time passes the cleaning page's timed step.
        idle(4100)
        val complete = next(cleaning, CleaningCompleteActivity::class.java)
        assertEquals("大文件清理", title(complete))
        tapBackOfWholeBar(complete)
        assertTrue(complete.isFinishing)
    }

    @Test
    fun backMidScanThenContinueScansAgainAndARecycledImageRowKeepsItsNewIcon() {
        // An image and a pdf give two rows of different types.
        file("p.jpg", 11L shl 20); file("b.pdf", 12L shl 20)
        val hub = deepClean()
        val io = TestScheduler()
        // The io scheduler is swapped before the scan starts, so the scan stays queued until
        // triggerActions runs it.
        RxJavaPlugins.setIoSchedulerHandler { io }
        hub.findViewById<View>(R.id.ll_large_file).performClick()
        val page = next(hub, LargeFileAndInstallPackageCleanActivity::class.java)
        // Backing out mid-scan shows a dialog; tv_agree continues, and the queued scan then runs
        // and shows its results.
        page.onBackPressed()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree).performClick()
        io.triggerActions(); idle()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.cl_content).visibility)

        val list = page.findViewById<RecyclerView>(R.id.recycle)
        val adapter = list.adapter as com.xy.clear.fastarrival.adapter.LargeFileAndInstallPackageAdapter
        val (image, pdf) = adapter.data.sortedBy { it.type }
        val icon = { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.clean_item_icon) }
        var load: com.bumptech.glide.request.Request? = null
        // The one row holder is bound first to the image, which starts a Glide load, and then to
        // the pdf; load keeps that first request.
        for (item in listOf(image, pdf)) {
            adapter.setNewInstance(mutableListOf(item)); list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            // Glide keeps its request on the view under glide_custom_view_target_tag; the elvis
            // keeps only the first one found.
            load = load ?: icon().getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as com.bumptech.glide.request.Request
        }
        // Once the image load stops running, the icon must still show ic_pdf, so the late image
        // result did not overwrite the rebound row.
        waitFor { !load!!.isRunning }
        assertEquals(R.drawable.ic_pdf, shadowOf(icon().drawable).createdFromResId)
    }

    @Test
    fun installPackagesArePreselectedAndEmptyStorageShowsEmptyView() {
        val hub = deepClean()
        val empty = scanned(hub, R.id.ll_install_pkg)
        // With no apk files present, the scan shows rl_empty.
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.rl_empty).visibility)
        tapBackOfWholeBar(empty, R.id.im_finish, R.id.tv_title)
        // tv_cancel in the leave dialog finishes the page.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(empty.isFinishing)

        // Packages of 3000 and 5000 bytes come up preselected, so tapping row 0 deselects it.
        val apks = listOf(file("one.apk", 3000), file("two.apk", 5000))
        val page = scanned(hub, R.id.ll_install_pkg)
        val list = page.findViewById<RecyclerView>(R.id.recycle)
        val kept = (list.adapter as com.xy.clear.fastarrival.adapter.LargeFileAndInstallPackageAdapter).data[0].name
        tapRow(list, 0)
        page.commitTodo()
        apks.forEach { assertEquals(it.name == kept, it.exists()) }
        // If row 0 is one.apk, only two.apk's 5000 bytes are counted; otherwise one.apk's 3000.
        assertEquals(if (kept == "one.apk") 5000L else 3000L, com.xy.clear.fastarrival.util.CleanNumberSaveLocalUtils.getApk())
        // Committing moves on to CleaningActivity.
        assertEquals(CleaningActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
    }

    @Test
    fun photosDeleteTheSelectedDeepCleanEmptiesCacheAndWeChatFinishes() {
        // Two images and an mp4, of which the photo page lists only the two images.
        val photos = listOf(file("p1.jpg", 100), file("p2.png", 200), file("v.mp4", 300))
        val hub = deepClean()
        assertEquals("深度清理", title(hub))
        hub.findViewById<View>(R.id.ll_photo).performClick()
        val page = next(hub, VideoPhotoActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.rv_files)
        assertEquals(2, list.adapter!!.itemCount)
        // The path of row 1 is kept so the check below knows which file must be gone; the mp4 must
        // stay.
        val chosen = (list.adapter as com.xy.clear.fastarrival.adapter.VideoPhotoAdapter).data[1].path
        tapRow(list, 1)
        page.findViewById<View>(R.id.tv_delete).performClick()
        // After the delete the list also shrinks to the one remaining image.
        photos.forEach { assertEquals(it.path != chosen, it.exists()) }
        assertEquals(1, list.adapter!!.itemCount)

        // Two 10-byte files in the hub's cacheDir must be removed by the deep-clean row.
        val cache = listOf("a", "b").map { File(hub.cacheDir, it).apply { writeBytes(ByteArray(10)) } }
        hub.findViewById<View>(R.id.ll_deep_clean).performClick()
        cache.forEach { assertFalse(it.exists()) }
        // The deep-clean row then starts a page whose int extra type is 1.
        assertEquals(1, shadowOf(hub).nextStartedActivity.getIntExtra("type", 0))

        hub.findViewById<View>(R.id.ll_wechat).performClick()
        val wechat = next(hub, WeSDChatAnimActivity::class.java)
        // 3.1 s of looper time passes the WeChat page's timed step before its finish page.
        idle(3100)
        assertEquals("微信专清完成", title(next(wechat, FinishActivity::class.java)))
    }
}
