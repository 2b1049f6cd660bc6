/*
 * Lists installed non-system apps in shuffled order, each one preselected, and lets the user
 * toggle them before starting a speed-up. The header shows the stored usage ratio and a used/total
 * memory figure derived from it. Tapping the phone icon, or agreeing in the exit dialog, calls
 * commitTodo. commitTodo needs at least one selected app; it then posts a "speed" MessageEvent and
 * opens CheckOptimizationActivity. The back icon and the system back key both open the confirm
 * dialog instead of closing the screen directly.
 */
package com.xy.clear.fastarrival.ui.home

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xy.clear.fastarrival.data.ACSD
import com.xy.clear.fastarrival.util.DeviceUtils
import cleaner.sdk.core.base.dialog.ConfirmDialog
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.adapter.PhoneSpeedAdapter
import com.xy.clear.fastarrival.bean.AppListBean
import com.xy.clear.fastarrival.bean.MessageEvent
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import com.xy.clear.fastarrival.util.ArithUtil
import com.xy.clear.fastarrival.util.RxUtils
import com.xy.clear.fastarrival.util.ScaleAnimtion
import com.xy.clear.fastarrival.util.StatusBarUtil
import com.xy.clear.fastarrival.util.ToastUtils
import java.util.ArrayList
import java.util.Collections
import org.greenrobot.eventbus.EventBus

class PhoneSpeedActivity : BaseSDActivity() {
    var mList: MutableList<AppListBean> = ArrayList()

    var mAdapter: PhoneSpeedAdapter = PhoneSpeedAdapter(this)
    private fun initAppMap() {
        val packageInfos: List<PackageInfo> = packageManager.getInstalledPackages(0)
        for (packageInfo in packageInfos) {
            // Skips system apps before their label and icon are loaded.
            if (packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                continue
            }
            val label = packageInfo.applicationInfo.loadLabel(packageManager).toString()
            val pkg = packageInfo.applicationInfo.packageName
            val icon: Drawable? =
                packageInfo.applicationInfo.loadIcon(packageManager)
            // Also leaves out this app's own package and the other two listed packages.
            if ("com.xy.clear.fastarrival" != pkg && "com.cmic.mmnes" != pkg && packageInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM == 0 && pkg != "com.kc.clean.imobile") {

                // Entries with no icon or an empty label are dropped.
                if (icon != null && label.length != 0) {
                    // The final true marks each app as selected at first, so pressing speed-up
                    // right away submits every listed app.
                    mList.add(AppListBean(label, pkg, icon, true))
                }
            }
        }
        // Shuffling means the list order differs on each visit.
        Collections.shuffle(mList)

        findViewById<RecyclerView>(R.id.rv_app_lise).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_app_lise).adapter = mAdapter
        // The adapter gets mList itself, so the toggles below change the same beans that
        // commitTodo later reads through mAdapter.data.
        mAdapter.setNewInstance(mList)
        // A tap flips one bean's isSelect and redraws only that row.
        mAdapter.itemClickListener = { position, _ ->
            val appBean = mAdapter.data[position]
            appBean.isSelect = !appBean.isSelect
            mAdapter.notifyItemChanged(position)
        }
    }

    private fun showDialog() {
        val confirmDialog = ConfirmDialog(
            this,
            "确认要退出吗",
            "常驻软件过多会造成手机卡顿",
            "继续清理",
            "确认退出"
        )
        confirmDialog.setConfirmListener(object :
            ConfirmDialog.ConfirmDialogListener {
            // Agreeing runs commitTodo, which may only show a toast and keep the screen open if
            // nothing is selected.
            override fun onClickAgree() {
                commitTodo()
                confirmDialog.dismiss()
            }

            // Cancelling closes the screen without posting any event.
            override fun onClickCancel() {
                confirmDialog.dismiss()
                finish()
            }
        })
        confirmDialog.show()
    }

    fun commitTodo() {
        val list = ArrayList<AppListBean>()
        for (appBean: AppListBean in mAdapter.data) {
            if (appBean.isSelect) {
                list.add(appBean)
            }
        }

        // With an empty selection, nothing is posted and the activity stays open so the user can
        // pick apps.
        if (list.size == 0) {
            ToastUtils.showShort("请选择加速软件哦")
            return
        }

        // The event is posted before the next screen starts; the selected list itself is not
        // passed along.
        EventBus.getDefault().post(MessageEvent(null, "speed", 1, null))
        startActivity(
            Intent(
                this,
                CheckOptimizationActivity::class.java
            ).putExtra("isSpash", false)
        )
        finish()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_phone_speed
    }

    override fun initData() {

    }


    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.ry_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            showDialog()
        }
        findViewById<TextView>(R.id.tv_title).text = "一键加速"
        ScaleAnimtion.animate(findViewById<ImageView>(R.id.iv_phone_speed))
        val userRatio = ACSD.getInstance().userRatio
        findViewById<TextView>(R.id.tv_user_tatio).text = userRatio.toString()
        //用户内存大小
        val total = DeviceUtils.getTotal(this)

        //已使用内存
        val usedTotal = total * ArithUtil.div(userRatio.toDouble(), 100.0)
        findViewById<TextView>(R.id.tv_use_size).text =
            DeviceUtils.format(usedTotal.toLong()) + "/" + DeviceUtils.format(total)

        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_phone_speed), object : RxUtils.OnEvent {
            override fun onEventClick() {
                commitTodo()
            }
        })
        // The app list is built last, after the header values are set.
        initAppMap()
    }

    /**
     * The system back key shows the same confirm dialog as the back icon instead of finishing
     * directly.
     */
    override fun onBackPressed() {
        showDialog()
    }
}
