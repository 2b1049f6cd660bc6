/*
 * Builds a settings screen with the app version, a protection on/off toggle and rows for an update
 * check, agreement web pages, the about and feedback screens, agreement revocation and account
 * cancellation. initView wires the controls once, and each row click passes through
 * RxUtils.doubleClick and then ActionGate.checkAction before its body runs. The update check runs
 * as a coroutine held in updateJob, which onDestroy cancels. Both the revocation flow and the
 * two-step cancellation flow end by posting mGoUnlockTask on mExitHandler, which turns protection
 * off and closes every activity three seconds later.
 */
package com.xy.clear.fastarrival.ui.mine

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.api.SDRetrofitClient
import com.xy.clear.fastarrival.bean.UpdateSDInfoBean
import com.xy.clear.fastarrival.bean.UpdateSDRequest
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import com.xy.clear.fastarrival.ui.wb.WebBNelper
import com.xy.clear.fastarrival.util.ActivityUtil
import com.xy.clear.fastarrival.util.AppSizeUtils
import com.xy.clear.fastarrival.util.AppUtils
import com.xy.clear.fastarrival.util.ChannelUtil
import com.xy.clear.fastarrival.util.DeviceUtils
import com.xy.clear.fastarrival.util.MmkvUtil
import com.xy.clear.fastarrival.util.RxUtils
import com.xy.clear.fastarrival.util.StatusBarUtil
import com.xy.clear.fastarrival.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import com.cleaner.core.lib.dialog.DeleteUserDialog
import com.cleaner.core.lib.dialog.UnRegisterAccountDialog
import com.cleaner.core.lib.dialog.VersionDialog
import com.xy.clear.fastarrival.util.ActionGate
import com.cleaner.core.lib.state.ProtectState
import com.cleaner.core.lib.state.AppFlags

class ProtectSDActivity: BaseSDActivity() {

    val REQUEST_NOTIFA = 1
    // 后台运行/耗电弹框 申请code
    val REQUEST_BACKRUN = 2
    val REQUEST_CODE_SET_WALLPAPER = 3
    val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4

    var manufacturer:String ?= null
    var notificationEnabled = false
    var permissionRequested = false
    /**
     * The dialogs are created on first click and then reused, so their listeners are set again on
     * every click rather than once at construction.
     */
    var deleteUserDialog: DeleteUserDialog? = null
    var unRegistAccountDialog: UnRegisterAccountDialog? = null
    var unRegistAccountDialogTwo: UnRegisterAccountDialog? = null

    /**
     * A new VersionDialog is built each time a check finds a newer version, and this field keeps
     * the latest one.
     */
    var versionDialog: VersionDialog? = null

    val mHandler = Handler(Looper.getMainLooper())
    /**
     * Both handlers post to the main looper. mExitHandler carries the delayed exit task, and that
     * task empties its own queue when it runs.
     */
    var mExitHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the coroutine of the latest update check so onDestroy can cancel it; each click
     * replaces the reference.
     */
    private var updateJob: Job?=null
    /**
     * Cancelling updateJob keeps a pending update request from going on to build a VersionDialog
     * against this finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        updateJob?.cancel()
    }
    override fun setLayoutId(): Int= R.layout.activity_protecu_sd

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener { finish() }
    }
    override fun initView(savedInstanceState: Bundle?) {
        // Writes true to the "isFirst" key every time this screen is built.
        MmkvUtil.set("isFirst",true)
        manufacturer = DeviceUtils.getManufacturer()
        val rlTitle = findViewById<RelativeLayout>(R.id.rl_pro_top)

        StatusBarUtil.setPaddingSmart(this, (rlTitle)); //处理沉浸式状态栏的 paddingtop

        StatusBarUtil.darkMode(this, false)

        findViewById<TextView>(R.id.tv_version).setText("V "+ AppUtils.getAppVersionName())
        // The toggle starts from the stored ProtectState, so the icon shows the saved setting
        // rather than the layout default.
        findViewById<ImageButton>(R.id.iv_check).setSelected(ProtectState.getInstance().isProtectEnabled())
        // The flip and the save happen only inside the block given to ActionGate.checkAction. The
        // view selection and ProtectState change together, so turning the toggle on from off
        // stores true.
        ActionGate.bindToggle(findViewById(R.id.iv_check)) {
            ActionGate.checkAction(this) {
                val ivCheck = findViewById<ImageButton>(R.id.iv_check)
                ivCheck.setSelected(!ivCheck.isSelected())
                ProtectState.getInstance().setProtectEnabled(ivCheck.isSelected())
            }
        }
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_update1), object : RxUtils.OnEvent {
            override fun onEventClick() {//版本更新事件
                // Here the analytics event is logged before the gate, so it counts the click even
                // when checkAction does not run the block; the other rows log inside the gate.
                MobclickAgent.onEvent(this@ProtectSDActivity,"jcgx")
                ActionGate.checkAction(this@ProtectSDActivity) {
                    // The request names app source "sdql", this build's channel and config key
                    // "version_message_info"; the reply carries that config as JSON in
                    // data.configValue.
                    val updateSDRequest = UpdateSDRequest()
                    updateSDRequest.appSource = "sdql"
                    updateSDRequest.channelName = ChannelUtil.getChannel(this@ProtectSDActivity)
                    updateSDRequest.configKey = "version_message_info"
                    // Runs on the main thread (Retrofit suspends off it), so the dialog and toasts can show. Its job is kept in updateJob.
                    updateJob = CoroutineScope(Dispatchers.Main).launch {
                        try {
                            val result = SDRetrofitClient(2).getService().getUpdate(updateSDRequest)
                            // Every path that opens no dialog shows the same "already latest
                            // version" toast: a non-200 code, null data, empty configValue, a
                            // status other than 1, or any exception. For example, code 200 with
                            // status 1, a versionId and isUpdata returning true opens
                            // VersionDialog, while the same reply with status 0 only shows the
                            // toast.
                            if (result?.code == 200 &&  result?.data!=null) {
                                if (!result.data.configValue.isNullOrEmpty()){
                                    val bean: UpdateSDInfoBean? = Gson().fromJson<UpdateSDInfoBean>(result.data.configValue, UpdateSDInfoBean::class.java)
                                    if(result.data.status==1){
                                        // With status 1 but JSON that parses to null or has no
                                        // versionId, neither a dialog nor a toast appears.
                                        if (bean!=null && bean.versionId != null) {
                                            val currentVersion = AppUtils.getAppVersionName()
                                            val newVersion = bean.versionId
                                            // isUpdata compares the installed version name with
                                            // the served one. The dialog also needs versionBody,
                                            // downloadUrl and mustUpdate, and a missing one throws
                                            // inside the try, so the user sees the toast instead.
                                            if (AppSizeUtils.isUpdata(currentVersion, newVersion!!)) {
                                                versionDialog = VersionDialog(this@ProtectSDActivity, bean.versionId!!, bean.versionBody!!, bean.downloadUrl!!,bean.mustUpdate!!)
                                                versionDialog!!.show()
                                            }else{
                                                ToastUtils.showShort("您已是最新版本")
                                            }
                                        }
                                    }else{
                                        ToastUtils.showShort("您已是最新版本")
                                    }
                                }else{
                                    ToastUtils.showShort("您已是最新版本")
                                }
                            }else{
                                ToastUtils.showShort("您已是最新版本")
                            }
                        }catch (e:Exception){
                            ToastUtils.showShort("您已是最新版本")

                        }

                    }
                }
            }
        })

        // The agreement rows (this one, privacy, the SDK list and the personal-information list)
        // pass WebBNelper.showWeb a page key and the title shown on screen.
        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_invite1), object : RxUtils.OnEvent {
            override fun onEventClick() {//用户协议
                ActionGate.checkAction(this@ProtectSDActivity) {
                    MobclickAgent.onEvent(this@ProtectSDActivity,"yhxy")
                    WebBNelper.showWeb(this@ProtectSDActivity,"user_agreement","用户协议")
                }
            }
        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_gywm), object : RxUtils.OnEvent {
            override fun onEventClick() {//关于我们
                ActionGate.checkAction(this@ProtectSDActivity) {
                    MobclickAgent.onEvent(this@ProtectSDActivity,"gywm")
                    this@ProtectSDActivity.startActivity<AboutSDUsActivity>()
                }
            }
        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_yjfk), object : RxUtils.OnEvent {
            override fun onEventClick() {//意见反馈
                ActionGate.checkAction(this@ProtectSDActivity) {
                    MobclickAgent.onEvent(this@ProtectSDActivity,"yjfk")
                    this@ProtectSDActivity.startActivity<FeedbackSDActivity>()
                }
            }
        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_ys), object : RxUtils.OnEvent {
            override fun onEventClick() {//隐私协议
                ActionGate.checkAction(this@ProtectSDActivity) {
                    MobclickAgent.onEvent(this@ProtectSDActivity,"ysxy")
                    WebBNelper.showWeb(this@ProtectSDActivity,"privacy_agreement","隐私协议")
                }
            }
        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_account_unregist), object : RxUtils.OnEvent {
            override fun onEventClick() {//用户注销协议
                ActionGate.checkAction(this@ProtectSDActivity) {
                    MobclickAgent.onEvent(this@ProtectSDActivity,"zhzx")
                    // The first dialog is built with 0 and the follow-up in showUnRegistAccoutTwo
                    // with 1. Agreeing here only opens the second dialog, so cancelling the
                    // account takes two agrees.
                    if (unRegistAccountDialog == null) {
                        unRegistAccountDialog = UnRegisterAccountDialog(
                            this@ProtectSDActivity, 0
                        )
                    }
                    unRegistAccountDialog!!.setOnAgreeListener(object :
                        UnRegisterAccountDialog.Action {
                        override fun onClickAgree() {
                            showUnRegistAccoutTwo()
                        }
                    })
                    unRegistAccountDialog!!.show()
                }
            }
        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_sdk), object : RxUtils.OnEvent {
            override fun onEventClick() {//第三方sdk
                ActionGate.checkAction(this@ProtectSDActivity) {
                    WebBNelper.showWeb(this@ProtectSDActivity, "sdk_list_agreement", "第三方SDK列表")
                }
            }
        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_detailed), object : RxUtils.OnEvent {
            override fun onEventClick() {//收集个人信息
                ActionGate.checkAction(this@ProtectSDActivity) {
                    WebBNelper.showWeb(this@ProtectSDActivity, "detailed_list_agreement", "收集个人信息明示清单")
                }
            }
        })

        RxUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete_user), object : RxUtils.OnEvent {
            override fun onEventClick() {//撤销协议
                ActionGate.checkAction(this@ProtectSDActivity) {
                    MobclickAgent.onEvent(this@ProtectSDActivity,"cxxy")
                    // Confirming revocation shows a toast and schedules mGoUnlockTask after 3000
                    // ms, which matches the three seconds the toast announces.
                    if (deleteUserDialog == null) deleteUserDialog = DeleteUserDialog(this@ProtectSDActivity)
                    deleteUserDialog!!.setOnSureListener(object : DeleteUserDialog.Action{
                        override fun onClickSure() {
                            Toast.makeText(this@ProtectSDActivity,"已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                            mExitHandler.postDelayed(mGoUnlockTask, 3000)

                        }
                    })
                    deleteUserDialog!!.show()
                }
            }
        })
    }
    /**
     * Second step of account cancellation: agreeing schedules the same 3000 ms exit as revocation.
     * The dialog is reused, so its listener is set again before each show.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = UnRegisterAccountDialog(
                this@ProtectSDActivity, 1
            )
        }
        unRegistAccountDialogTwo!!.setOnAgreeListener(object : UnRegisterAccountDialog.Action {
            override fun onClickAgree() {
                Toast.makeText(this@ProtectSDActivity,"已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                mExitHandler.postDelayed(mGoUnlockTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }

    // 关闭保护并退出应用
    val mGoUnlockTask =
        Runnable {
            // Repeated agree taps can queue several copies of this task. Clearing mExitHandler first
            // makes the shutdown run only once.
            mExitHandler.removeCallbacksAndMessages(null)
            // Protection is switched off and the pending flag is cleared before popAllActivity
            // closes the activity stack, so both states are written before this screen goes away.
            ProtectState.getInstance().setProtectEnabled(false)
            AppFlags.setPending(false)
            ActivityUtil.getInstance().popAllActivity()

        }

}
