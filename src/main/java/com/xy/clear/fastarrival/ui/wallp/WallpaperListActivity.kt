/*
 * Shows one wallpaper image and lets the user download it and then set it as the system wallpaper.
 * The image source is kept in the companion field `wallpapers`. `actionStart` fills it, and
 * `initView` restores it from the intent. The enabled state of `ll_back` works as a busy flag:
 * downloading and setting disable it, the back key is swallowed while it is off, and both button
 * handlers ignore taps. Setting the wallpaper runs on a worker thread and reports back through
 * EventBus messages, which `onEvent` handles between registration in `initView` and unregistration
 * in `onDestroy`.
 */
package com.xy.clear.fastarrival.ui.wallp

import android.Manifest
import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.squareup.picasso.Picasso
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.bean.MessageWrap
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import com.xy.clear.fastarrival.util.BNPermissionUtil
import com.xy.clear.fastarrival.util.MmkvUtil
import com.xy.clear.fastarrival.util.RxUtils
import com.xy.clear.fastarrival.util.StatusBarUtil
import com.xy.clear.fastarrival.util.ToastUtils
import com.xy.clear.fastarrival.util.isInternetAvailable

import me.jessyan.autosize.utils.LogUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.xy.clear.fastarrival.util.ActionGate
import thirdparty.toolkit.core.helper.dialog.PermissionDialog
import thirdparty.toolkit.core.helper.download.DownloadTask
import thirdparty.toolkit.core.helper.download.DownloadUtil
import thirdparty.toolkit.core.helper.download.DownloadListener

import java.io.File

class WallpaperListActivity : BaseSDActivity() {
    /**
     * Read by the download button handler; while true, a tap on that button returns without doing
     * anything.
     */
    var isLoadGd: Boolean = false
    /**
     * Same guard as `isLoadGd`, but for the set-wallpaper button.
     */
    var isLoadGd2: Boolean = false

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // Connectivity is checked before the permission prompt, so an offline user gets a toast
        // instead of a permission request.
        if (!isInternetAvailable()) {
            Toast.makeText(this, "网络连接异常！", Toast.LENGTH_LONG).show()
            return
        }
        // The subscriber reacts to each permission result emitted. A grant starts `download`; a
        // refusal opens `PermissionDialog` instead.
        ActionGate(this).request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
            .subscribe { permission ->
                if (permission.granted) {
                    download()
                } else {
                    PermissionDialog(this@WallpaperListActivity)
                        .show()
                }
            }
    }

    private fun download() {
        //检查本地是否存在
        if (DownloadUtil.isDownloaded(wallpapers)) {
            ToastUtils.showLong("已下载")
            return
        }
        // Every callback that touches views posts its work through `runOnUiThread`. Cancel, error
        // and pause all end the same way: back is re-enabled and the `ll_download` progress
        // overlay is hidden.
        DownloadUtil.download(wallpapers, object : DownloadListener {
            override fun onAlreadyDownload() {
                LogUtils.d("download onAlreadyDownload")
            }

            override fun onCancel(task: DownloadTask?) {
                LogUtils.d("download onCancel")
                runOnUiThread {
                    val llBack = findViewById<LinearLayout>(R.id.ll_back)
                    llBack.isEnabled = true
                    val llDownload = findViewById<LinearLayout>(R.id.ll_download)
                    llDownload.visibility = View.GONE
                }
            }

            override fun onCompleted(task: DownloadTask?) {
                LogUtils.d("download onCompleted")
                runOnUiThread {
                    val llBack = findViewById<LinearLayout>(R.id.ll_back)
                    llBack.isEnabled = true
                    val llDownload = findViewById<LinearLayout>(R.id.ll_download)
                    llDownload.visibility = View.GONE

                    // The media scanner broadcast carries the saved file's Uri, so other apps can
                    // see the newly saved image.
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    val uri = Uri.fromFile(
                        File(
                            DownloadUtil.getPhotoSavePath(
                                wallpapers
                            )
                        )
                    )
                    intent.data = uri //Uri就是你保存完文件的Uri
                    sendBroadcast(intent)

                    ToastUtils.showLong("保存成功")
                    // The file now exists, so `refreshUI` hides the download button.
                    refreshUI()
                }
            }

            override fun onDownloading(task: DownloadTask?) {
                LogUtils.d("download onDownloading")
                runOnUiThread {
                    val llBack = findViewById<LinearLayout>(R.id.ll_back)
                    // Back stays disabled while bytes arrive. Progress is truncated by `toInt`, so
                    // 42.7 shows as "42%".
                    llBack.isEnabled = false
                    val percent = findViewById<TextView>(R.id.tv_load_percent)
                    percent!!.setText(task?.progress?.toInt().toString() + "%")
                }
            }

            override fun onError(task: DownloadTask?, errorMsg: Int) {
                LogUtils.d("download onError")
                runOnUiThread {
                    // The network is re-checked here, so only errors that happen while offline get
                    // a toast; any other error just resets the UI.
                    if (!isInternetAvailable()) {
                        Toast.makeText(this@WallpaperListActivity, "网络连接异常！", Toast.LENGTH_LONG)
                            .show()
                    }
                    val llBack = findViewById<LinearLayout>(R.id.ll_back)
                    llBack.isEnabled = true
                    val llDownload = findViewById<LinearLayout>(R.id.ll_download)
                    llDownload.visibility = View.GONE
                }
            }

            override fun onPause(task: DownloadTask?) {
                LogUtils.d("download onPause")
                runOnUiThread {
                    val llBack = findViewById<LinearLayout>(R.id.ll_back)
                    llBack.isEnabled = true
                    val llDownload = findViewById<LinearLayout>(R.id.ll_download)
                    llDownload.visibility = View.GONE
                }
            }

            override fun onPrepare(task: DownloadTask?) {
                LogUtils.d("download onPrepare")
            }

            override fun onStart(task: DownloadTask?) {
                LogUtils.d("download onStart")
                runOnUiThread {
                    val llBack = findViewById<LinearLayout>(R.id.ll_back)
                    // Locks back and shows the overlay that `onDownloading` fills with the
                    // percentage.
                    llBack.isEnabled = false
                    val llDownload = findViewById<LinearLayout>(R.id.ll_download)
                    llDownload.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Used by `setWallpapers` to test whether the grant already exists, without prompting.
     */
    val storagePermissions: Array<String> = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * The download button stays visible only until `DownloadUtil` reports the file for
     * `wallpapers` as downloaded.
     */
    internal fun refreshUI() {
        if (DownloadUtil.isDownloaded(wallpapers)) {
            findViewById<LinearLayout>(R.id.ll_tv_download).setVisibility(View.GONE)
        } else {
            findViewById<LinearLayout>(R.id.ll_tv_download).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Two preconditions come first: the file must already be downloaded and storage permission
     * must already be granted. The bitmap is decoded and applied on a new thread, and the result
     * is posted over EventBus rather than touching views directly. Back stays disabled and the
     * `ll_set` overlay stays shown until `onEvent` clears them.
     */
    private fun setWallpapers() {
        if (DownloadUtil.isDownloaded(wallpapers)) {
            if (BNPermissionUtil.isGran(storagePermissions, this)) {
                val manager = WallpaperManager.getInstance(this@WallpaperListActivity)
                val llBack = findViewById<LinearLayout>(R.id.ll_back)
                llBack.isEnabled = false
                val llSet = findViewById<LinearLayout>(R.id.ll_set)
                llSet.visibility = View.VISIBLE
                val thread: Thread = Thread {
                    try {
                        manager.setBitmap(
                            BitmapFactory.decodeFile(
                                DownloadUtil.getPhotoSavePath(
                                    wallpapers
                                )
                            )
                        )
                        // Posted only after `setBitmap` returns. Any exception from decoding or
                        // setting posts "to_error" instead.
                        EventBus.getDefault().post(MessageWrap.getInstance("to_finish"))
                    } catch (e: Exception) {
                        EventBus.getDefault().post(MessageWrap.getInstance("to_error"))
                    }
                }
                thread.start()
            } else {
                PermissionDialog(this)
                    .show()
            }
        } else {
            ToastUtils.showLong("请下载后再来设置哦")
        }
    }

    override fun initData() {
    }

    /**
     * While `ll_back` is disabled, the back key is consumed by returning true, so the activity
     * cannot be left mid-download or mid-set. Other keys pass through unchanged.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            val llBack = findViewById<LinearLayout>(R.id.ll_back)
            if (llBack.isEnabled) {
                return super.dispatchKeyEvent(event)
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_wallpaper_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        MmkvUtil.set("isFirst", true)
        // A restored activity gets the value back from its intent after the process was killed.
        intent.getStringExtra("wallpaper")?.let { wallpapers = it }
        val rlTopBack = findViewById<RelativeLayout>(R.id.rl_video_top)
        StatusBarUtil.setPaddingSmart(this, rlTopBack)
        // Registration is needed for `onEvent` to receive the worker thread's result.
        EventBus.getDefault().register(this)
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            finish()
        }
        // `fit()` scales the image to the bounds of `iv_photo`.
        Picasso.get()
            .load(wallpapers)
            .fit()
            .into(findViewById<ImageView>(R.id.iv_photo))

        // A tap starts the network and permission check only when back is enabled, that is, when
        // no download or set is in progress.
        val llDownload = findViewById<LinearLayout>(R.id.ll_tv_download)
        RxUtils.doubleClick(llDownload, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (isLoadGd) {
                    return
                } else {
                    if (findViewById<LinearLayout>(R.id.ll_back).isEnabled) {
                        isLoadGd = false
                        checkAndRequestPermission()
                    }
                }
            }
        })

        val tvSet = findViewById<TextView>(R.id.tv_set)
        // Same busy check as the download button, leading to `setWallpapers`.
        RxUtils.doubleClick(tvSet, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (isLoadGd2) {
                    return
                } else {
                    if (findViewById<LinearLayout>(R.id.ll_back).isEnabled) {
                        isLoadGd2 = false
                        setWallpapers()
                    }
                }
            }
        })
        refreshUI()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode delivers the worker thread's post on the UI thread, so views can be changed
     * here. Both outcomes unlock back and hide `ll_set`; only success finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wrap: MessageWrap) {
        if ((wrap.message == "to_finish")) {
            val llBack = findViewById<LinearLayout>(R.id.ll_back)
            llBack.isEnabled = true
            val llSet = findViewById<LinearLayout>(R.id.ll_set)
            llSet.visibility = View.GONE
            ToastUtils.showLong("设置成功")
            finish()
        } else if ((wrap.message == "to_error")) {
            val llBack = findViewById<LinearLayout>(R.id.ll_back)
            llBack.isEnabled = true
            val llSet = findViewById<LinearLayout>(R.id.ll_set)
            llSet.visibility = View.GONE
            ToastUtils.showLong("设置失败")
        }
    }

    companion object {

        /**
         * Shared by every instance. It is used both as Picasso's load source and as the key
         * `DownloadUtil` uses to locate the saved file.
         */
        @JvmField
        var wallpapers: String = ""

        /**
         * The value is written both to the static field and to the intent extra. `initView` can
         * then recover it from the extra if the static field was reset to "" when the process was
         * recreated.
         */
        fun actionStart(context: Context, wallpaper: String) {
            val intent = Intent(context, WallpaperListActivity::class.java).putExtra("wallpaper", wallpaper)
            wallpapers = wallpaper
            context.startActivity(intent)
        }
    }

}
