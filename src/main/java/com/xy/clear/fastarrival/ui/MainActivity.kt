/*
 * Hosts the main screen: five bottom tabs that swap fragments in one shared container, plus a
 * timer that runs an automatic clean once a stored time has passed. initView registers with
 * EventBus, restarts a pending clean from MMKV, adds the home fragment and wires the tabs. A click
 * on an unselected tab hides every created fragment, resets all tab styles, shows a dialog, logs
 * an analytics event, then shows or lazily adds its own fragment and restyles itself. autoClean
 * fills three item lists, deletes the package files it found, saves the three size totals from
 * getNumber and opens AutomaticCleanActivity.
 */
package com.xy.clear.fastarrival.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.umeng.analytics.MobclickAgent
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.bean.AutoCleanData
import com.xy.clear.fastarrival.bean.CustomItemData
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import com.xy.clear.fastarrival.ui.home.AutomaticCleanActivity
import com.xy.clear.fastarrival.ui.home.HomeFragment
import com.xy.clear.fastarrival.ui.home.SafeSpeedFreagment
import com.xy.clear.fastarrival.ui.huoshan.page.FunctionalDisplayFragment
import com.xy.clear.fastarrival.ui.mortgage.SDMortgageFragment
import com.xy.clear.fastarrival.ui.splash.SplashActivityZs
import com.xy.clear.fastarrival.ui.wallp.WallpaperFragment
import com.xy.clear.fastarrival.util.ActivityUtil
import com.xy.clear.fastarrival.util.AppListUtils
import com.xy.clear.fastarrival.util.CleanNumberSaveLocalUtils
import com.xy.clear.fastarrival.util.MmkvUtil

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import navigation.helper.activity.launch.ActivityLauncher

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import cleaner.sdk.core.base.file.FileCleaner
import com.cleaner.core.lib.dialog.DeleteUserDialog

class MainActivity : BaseSDActivity() {

    /**
     * Created in initView before setDefaultFragment dereferences it with !!, and never set back to
     * null afterwards.
     */
    private var homeFragment: HomeFragment? = null
    /**
     * Holds the current auto-clean timer; startTimer cancels the previous one before replacing it,
     * and onDestroy cancels whatever is left.
     */
    private var timer: Timer? = null
    /**
     * This and the other tab fragments are created on the first click of their tab and then kept,
     * so later clicks hide and show the same instance and its state survives tab switches.
     */
    private var safeSpeedFreagment: SafeSpeedFreagment? = null
    private var wallpaperFragment: WallpaperFragment? = null
    private var functionalDisplayFragment: FunctionalDisplayFragment? = null
    /**
     * Private and only ever written by dealPushResponse, which resets it to false on each create
     * and new intent.
     */
    private var isNotSplash = false

    private var mortgageFragment: SDMortgageFragment? = null

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show it.
     */
    private var firstTime = 0L
    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initData() {

    }


    /**
     * Handed out by getHandler; everything queued on it is removed in onDestroy.
     */
    private val handler = Handler()

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    //清理垃圾类型
    private var mSystemList: MutableList<CustomItemData> = ArrayList()
    /**
     * Package files found by FileCleaner type 1 during autoClean; these are the only files
     * autoClean deletes, and their size sum is getNumber(2).
     */
    private var apkFilesList: MutableList<CustomItemData> = ArrayList()
    /**
     * Refilled by autoClean from AppListUtils.getRandomApp with a count of 7; its size sum is
     * getNumber(3), just as mSystemList gives getNumber(1).
     */
    private var mMemoryAccelerationList: MutableList<CustomItemData> = ArrayList()

    /**
     * The register here is matched by the unregister in onDestroy, so onEvent receives
     * AutoCleanData only while the activity lives.
     */
    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // Must be non-null before setDefaultFragment runs, since that method uses homeFragment!!.
        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }

        // The stored time is in seconds, as the division by 1000 shows. A timer starts only if
        // that time has not passed and auto clean is switched on; a time already past at startup
        // schedules nothing. Example: stored 1000, now 999.5 s, so 999 <= 1000 and with the switch
        // on the timer starts.
        val autoCleanTime = MmkvUtil.getLong("autoCleanTime")
        if (System.currentTimeMillis() / 1000 <= autoCleanTime && MmkvUtil.getBoolean("autoCleanIsOpen")) {
            startTimer(autoCleanTime)
        }

        // Runs before the tab listeners are set, so the home page is the first visible one and tab
        // one starts styled as selected.
        setDefaultFragment()
        // The five tab listeners share these steps. Returning early on an already selected tab
        // means a repeat click opens no dialog, logs no event and commits no transaction.
        findViewById<LinearLayout>(R.id.ll_one).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_one).isSelected) {
                return@setOnClickListener
            }
            val beginTransaction = supportFragmentManager.beginTransaction()
            // Hiding every created fragment and resetting every tab first leaves one page shown
            // and one tab styled after the steps below; the reset must come before the selected
            // styling or it would undo it.
            hideFragment(beginTransaction)
            updateDefault()
            val deleteUserDialog = DeleteUserDialog.newInstance(this@MainActivity)
            deleteUserDialog.setCancel(true)
            deleteUserDialog.show()
            MobclickAgent.onEvent(this@MainActivity, "qlzq")
            // homeFragment is never null after initView, so this click always takes the show
            // branch.
            if (homeFragment == null) {
                homeFragment = HomeFragment()
                beginTransaction.add(R.id.container_content, homeFragment!!)
            } else {
                beginTransaction.show(homeFragment!!)
            }
            findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.sd_color_8c9eff))
            findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.home_technology_acceleration)
            findViewById<LinearLayout>(R.id.ll_one).setSelected(true)

            // The hides and the show or add are applied together on this commit.
            beginTransaction.commit()
        }

        findViewById<LinearLayout>(R.id.ll_three).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_three).isSelected) {
                return@setOnClickListener
            }
            val beginTransaction = supportFragmentManager.beginTransaction()
            hideFragment(beginTransaction)
            updateDefault()
            val deleteUserDialog = DeleteUserDialog.newInstance(this@MainActivity)
            deleteUserDialog.setCancel(true)
            deleteUserDialog.show()
            MobclickAgent.onEvent(this@MainActivity, "qlzq")
            // On the first click the fragment is added to the shared container; afterwards the
            // same instance is only shown again.
            if (safeSpeedFreagment == null) {
                safeSpeedFreagment = SafeSpeedFreagment()
                beginTransaction.add(R.id.container_content, safeSpeedFreagment!!)
            } else {
                beginTransaction.show(safeSpeedFreagment!!)
            }
            findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.sd_color_8c9eff))
            findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.home_clean_up)
            findViewById<LinearLayout>(R.id.ll_three).setSelected(true)

            beginTransaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_five).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_five).isSelected) {
                return@setOnClickListener
            }
            val beginTransaction = supportFragmentManager.beginTransaction()
            hideFragment(beginTransaction)
            updateDefault()
            val deleteUserDialog = DeleteUserDialog.newInstance(this@MainActivity)
            deleteUserDialog.setCancel(true)
            deleteUserDialog.show()
            MobclickAgent.onEvent(this@MainActivity, "qlzq")
            if (functionalDisplayFragment == null) {
                functionalDisplayFragment = FunctionalDisplayFragment()
                beginTransaction.add(R.id.container_content, functionalDisplayFragment!!)
            } else {
                beginTransaction.show(functionalDisplayFragment!!)
            }
            findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.sd_color_8c9eff))
            findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.video_show)
            findViewById<LinearLayout>(R.id.ll_five).setSelected(true)

            beginTransaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_four).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_four).isSelected) {
                return@setOnClickListener
            }
            val beginTransaction = supportFragmentManager.beginTransaction()
            hideFragment(beginTransaction)
            updateDefault()
            val deleteUserDialog = DeleteUserDialog.newInstance(this@MainActivity)
            deleteUserDialog.setCancel(true)
            deleteUserDialog.show()
            MobclickAgent.onEvent(this@MainActivity, "qlzq")
            if (mortgageFragment == null) {
                mortgageFragment = SDMortgageFragment()
                beginTransaction.add(R.id.container_content, mortgageFragment!!)
            } else {
                beginTransaction.show(mortgageFragment!!)
            }
            findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.sd_color_8c9eff))
            findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.game_video)
            findViewById<LinearLayout>(R.id.ll_four).setSelected(true)

            beginTransaction.commit()
        }
        findViewById<LinearLayout>(R.id.ll_two).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.ll_two).isSelected) {
                return@setOnClickListener
            }
            val beginTransaction = supportFragmentManager.beginTransaction()
            hideFragment(beginTransaction)
            updateDefault()
            val deleteUserDialog = DeleteUserDialog.newInstance(this@MainActivity)
            deleteUserDialog.setCancel(true)
            deleteUserDialog.show()
            MobclickAgent.onEvent(this@MainActivity, "qlzq")
            if (wallpaperFragment == null) {
                wallpaperFragment = WallpaperFragment()
                beginTransaction.add(R.id.container_content, wallpaperFragment!!)
            } else {
                beginTransaction.show(wallpaperFragment!!)
            }
            findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.sd_color_8c9eff))
            findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.home_wallpaer)
            findViewById<LinearLayout>(R.id.ll_two).setSelected(true)

            beginTransaction.commit()
        }
    }

    /**
     * Only fragments already created are hidden; tabs never opened leave their field null and are
     * skipped. Hidden fragments stay added, so their state is kept.
     */
    private fun hideFragment(beginTransaction: FragmentTransaction) {
        if (homeFragment != null) beginTransaction.hide(homeFragment!!)
        if (safeSpeedFreagment != null) beginTransaction.hide(safeSpeedFreagment!!)
        if (functionalDisplayFragment != null) beginTransaction.hide(functionalDisplayFragment!!)
        if (mortgageFragment != null) beginTransaction.hide(mortgageFragment!!)
        if (wallpaperFragment != null) beginTransaction.hide(wallpaperFragment!!)
    }

    /**
     * Adds homeFragment without hiding anything, since no other fragment has been created at this
     * point, and shows the same dialog the tab clicks show.
     */
    private fun setDefaultFragment() {
        val deleteUserDialog = DeleteUserDialog.newInstance(this@MainActivity)
        deleteUserDialog.setCancel(true)
        deleteUserDialog.show()
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.add(R.id.container_content, homeFragment!!).commit()
        findViewById<LinearLayout>(R.id.ll_one).setSelected(true)
        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.sd_color_8c9eff))
        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.home_technology_acceleration)
    }

    /**
     * Puts all five tabs into the unselected look: selected flag false, colour sd_color_444444 and
     * the unselected icon. The click handlers then restyle only the chosen tab.
     */
    private fun updateDefault() {
        findViewById<LinearLayout>(R.id.ll_one).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_two).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_three).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_four).setSelected(false)
        findViewById<LinearLayout>(R.id.ll_five).setSelected(false)

        findViewById<TextView>(R.id.tv_one).setTextColor(resources.getColor(R.color.sd_color_444444))
        findViewById<TextView>(R.id.tv_two).setTextColor(resources.getColor(R.color.sd_color_444444))
        findViewById<TextView>(R.id.tv_three).setTextColor(resources.getColor(R.color.sd_color_444444))
        findViewById<TextView>(R.id.tv_four).setTextColor(resources.getColor(R.color.sd_color_444444))
        findViewById<TextView>(R.id.tv_five).setTextColor(resources.getColor(R.color.sd_color_444444))

        findViewById<ImageView>(R.id.iv_one).setImageResource(R.mipmap.home_technology_acceleration_unslected)
        findViewById<ImageView>(R.id.iv_two).setImageResource(R.mipmap.home_wallpaer_unselected)
        findViewById<ImageView>(R.id.iv_three).setImageResource(R.mipmap.home_clean_up_unslected)
        findViewById<ImageView>(R.id.iv_four).setImageResource(R.mipmap.game_video_unselected)
        findViewById<ImageView>(R.id.iv_five).setImageResource(R.mipmap.video_show_unselected)
    }

    /**
     * Exit needs two presses within 2000 ms. Example: a press at 10,000 ms shows the toast and
     * stores that time; a press at 11,500 (gap 1,500) finishes; one at 12,500 (gap 2,500) shows
     * the toast again and restarts the window.
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime
        } else {
            finish()
        }
    }

    /**
     * dealPushResponse runs here after super.onCreate and again from onNewIntent, so a splash
     * screen is closed whether this activity is newly created or brought back with a new intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //解决开启通知点击启动页问题
        dealPushResponse(intent);

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        dealPushResponse(intent)
    }

    /**
     * Looks up the SplashActivityZs instance tracked by ActivityUtil and finishes it if it exists
     * and is not already finishing; with none found only isNotSplash is reset.
     */
    private fun dealPushResponse(intent: Intent?) {
        isNotSplash = false
        val activity = ActivityUtil.getInstance().getActivity(
            SplashActivityZs::class.java
        )
        if (activity != null && !activity.isFinishing) {
            activity.finish()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the register in initView. Posted handler work and a pending auto clean are dropped with it.
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
        timer?.cancel()
    }


    /**
     * Called from the timer task in startTimer. Each run replaces all three lists; 11 and 7 are
     * the counts passed to AppListUtils.getRandomApp. The memory list must be filled before
     * deleteApkOrLargeFile, because that call saves getNumber(3) from it.
     */
    fun autoClean() {


        //系统加速
        mSystemList = AppListUtils.getRandomApp(this, 11).toMutableList()
        //安装包
        val selectTypeList = FileCleaner.getInstance(this).getFilesByType(
            1
        )

        // apkFilesList is refilled, like the two app lists, so each run deletes and counts only its own packages.
        apkFilesList.clear()
        // Each found file becomes a CustomItemData carrying its name, path, size and icon;
        // deletion uses only the path and the totals use only the size.
        selectTypeList.forEach { apk ->
            apkFilesList.add(
                CustomItemData(
                    apk.name, apk.path, apk.size, true, apk.icon, 1
                )
            )
        }
        //内存加速
        mMemoryAccelerationList = AppListUtils.getRandomApp(this, 7).toMutableList()


        deleteApkOrLargeFile(apkFilesList)
    }


    /**
     * Deletes each item by path. For null or empty data nothing is deleted, yet the three totals
     * from getNumber(1), (2) and (3) are still saved and AutomaticCleanActivity still opens.
     */
    private fun deleteApkOrLargeFile(data: List<CustomItemData>?) {
        if (data != null && !data.isEmpty()) {
            for (file in data) {
                FileCleaner.getInstance(this).deleteFile(file.path)
            }
        }
        CleanNumberSaveLocalUtils.saveLocalInfo(getNumber(1), getNumber(2), getNumber(3));
        ActivityLauncher.startActivity(
            this,
            AutomaticCleanActivity::class.java)
    }

    /**
     * EventBus delivers this on the main thread. It restarts the timer for the new time without
     * the checks initView makes, because the switch is read again on every tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: AutoCleanData) {
        startTimer(bean.timeSeconds)
    }

    /**
     * Cancels and drops any previous timer first, so only one schedule is active. The task runs at
     * once and then every 60,000 ms, and cleans on the first tick whose seconds exceed
     * autoCleanTime, so up to a minute late. Example: with autoCleanTime 1000, a tick at 990 s
     * does nothing and a tick at 1050 s cleans. If the switch is off then, ticks continue and the
     * clean runs on the first tick after it is turned on.
     */
    private fun startTimer(autoCleanTime: Long) {
        timer?.cancel()
        timer = null
        // The local shadows the field, so the task cancels the timer it was scheduled on and not
        // whatever the field holds later.
        val timer = Timer()
        setTimer(timer)
        timer.schedule(object : TimerTask() {
            override fun run() {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis / 1000 > autoCleanTime) {
                    if (MmkvUtil.getBoolean("autoCleanIsOpen")) {
                        autoClean()
                        // After one clean the timer is dropped. Another needs a new AutoCleanData
                        // event or a new start of this activity.
                        // Only this timer: one that a new event started meanwhile stays scheduled.
                        timer.cancel()
                        if (this@MainActivity.timer === timer) this@MainActivity.timer = null
                    }
                }
            }
        }, 0, 60000)
    }


    fun getTimer(): Timer? {
        return timer
    }

    /**
     * Only stores the reference; canceling a replaced timer is left to the caller, as startTimer
     * does before calling this.
     */
    fun setTimer(timer: Timer?) {
        this.timer = timer
    }

    /**
     * Adds up size over the list in order; an empty list gives 0, and the unit is whatever
     * CustomItemData.size holds.
     */
    fun getListNumber(mList: List<CustomItemData>): Long {
        var totalSize: Long = 0
        for (data in mList) {
            totalSize += data.size
        }
        return totalSize
    }

    fun getHandler(): Handler {
        return handler
    }

    /**
     * Picks a total by i: 1 the system list, 2 the package list, 3 the memory list, anything else
     * (default 0) the sum of all three. Lists are summed only until the requested one, so i=1
     * reads only mSystemList. Example: sums 300, 50 and 200 give getNumber(2)=50 and
     * getNumber()=550.
     */
    fun getNumber(i: Int = 0): Long {
        val mSystem = getListNumber(mSystemList);
        if (i == 1) {
            return mSystem;
        }
        val apk = getListNumber(apkFilesList);
        if (i == 2) {
            return apk;
        }
        val mMemory = getListNumber(mMemoryAccelerationList);
        if (i == 3) {
            return mMemory;
        }
        return mSystem + mMemory + apk
    }

}
