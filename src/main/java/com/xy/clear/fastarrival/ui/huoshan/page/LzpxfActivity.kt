/*
 * Shows the result of an image request. The activity reads a type, a target age and one or two
 * picture paths from its intent, compresses the pictures and Base64-encodes them, then passes them
 * to SDHSUtils.loadHS. The Base64 reply is decoded into a bitmap that replaces the preview. A
 * loading dialog covers each request, and unLoading hides it and shows a failure dialog on error.
 * Type 4 shows an age label that reopens the request with a new age, type 7 sends two pictures,
 * and saving records the bitmap's file path in the "templates" preference list before the activity
 * closes.
 */
package com.xy.clear.fastarrival.ui.huoshan.page

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import com.xy.clear.fastarrival.ui.huoshan.SDHSCallBack
import com.xy.clear.fastarrival.ui.huoshan.SDHSUtils
import com.xy.clear.fastarrival.ui.huoshan.dialog.SDAgeSelectDialog
import com.xy.clear.fastarrival.ui.huoshan.dialog.SDLoadingDialog
import com.xy.clear.fastarrival.ui.huoshan.dialog.SDRXMHFailDialog
import com.xy.clear.fastarrival.util.BNBase64Util
import com.xy.clear.fastarrival.util.BNFileUtils
import com.xy.clear.fastarrival.util.BNSharedPreUtils
import com.xy.clear.fastarrival.util.RxUtils
import com.xy.clear.fastarrival.util.StatusBarUtil
import com.xy.clear.fastarrival.util.ToastUtils

import java.io.File

import media.core.core.ImageCompressor
import media.core.core.ImageCallback
import media.core.core.ImageListCallback
import com.xy.clear.fastarrival.util.ActionGate

class LzpxfActivity : BaseSDActivity() {

    /**
     * Read from the "type" extra, default 1. A value of 4 shows the age label, 7 switches
     * loadHuoShan to the two-picture branch, and any other value uses the single-picture branch
     * with the label hidden.
     */
    var homeDisplayType = 1

    /**
     * Path from the "imageUri" extra. It is shown in the preview at once and compressed in both
     * request branches.
     */
    var imageUris: String? = null
    /**
     * Path from the "imageUri_one" extra, read only by the type-7 branch of loadHuoShan.
     */
    var imageUriOne: String? = null
    /**
     * Holds the decoded result. It stays null until loadFinish runs, and while it is null a save
     * shows the re-synthesis toast instead of writing anything.
     */
    var bitmap: Bitmap? = null

    var ageSelectDialog: SDAgeSelectDialog? = null
    /**
     * Starts at 5 unless the "target_age" extra overrides it, and the age dialog preselects index
     * 0 only when this is still 5.
     */
    var targetAge: Int = 5

    override fun setLayoutId(): Int {
        return R.layout.activity_picture_lzpxf
    }

    override fun initData() {
    }

    /**
     * Created by the first call to loading() and reused by every later request.
     */
    private var yjLoadingDialog: SDLoadingDialog? = null

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_picture_lzpxf_all))


        // The extras must be read before the label setup and loadHuoShan below, because both
        // depend on these fields.
        intent?.let {
            homeDisplayType = it.getIntExtra("type", 1)
            targetAge = it.getIntExtra("target_age", 5)
            imageUris = it.getStringExtra("imageUri")
            imageUriOne = it.getStringExtra("imageUri_one")
        }
        if (homeDisplayType == 4) {
            findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).text =
                "${targetAge}岁的你"
            findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).visibility =
                View.VISIBLE
        }else if (homeDisplayType == 7) {
            findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).visibility =
                View.GONE
        } else {
            findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).visibility = View.GONE
        }
        // The request starts before the preview is loaded, so the original picture shows until
        // loadFinish replaces it.
        loadHuoShan()



        Glide.with(this)
            .load(imageUris)
            .into(findViewById(R.id.iv_picture_lzpxf_picture))
        RxUtils.doubleClick(
            findViewById(R.id.tv_picture_lzpxf_age_select),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    ageSelectDialog = SDAgeSelectDialog(this@LzpxfActivity)
                    // Confirming stores the age, updates the label and sends a new request with
                    // it. Cancelling changes nothing.
                    ageSelectDialog!!.setOnSelectButtonListener(object :
                        SDAgeSelectDialog.OnSelectQuitListener {
                        override fun cancel() {
                            ActionGate.runSafe(this@LzpxfActivity){
                            }
                        }
                        override fun sure(age: Int) {
                            ActionGate.runSafe(this@LzpxfActivity){
                                targetAge = age
                                findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).text =
                                    "${targetAge}岁的你"
                                findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).visibility =
                                    View.VISIBLE
                                loadHuoShan()
                            }
                        }
                    })
                    ageSelectDialog!!.show()
                    // The selection is applied after show(). For example, targetAge 5 selects
                    // index 0, and any other age, such as one set earlier by sure, selects index
                    // 1.
                    if (targetAge == 5) {
                        ageSelectDialog!!.setSelection(0)
                    } else {
                        ageSelectDialog!!.setSelection(1)
                    }
                }

            })

        RxUtils.doubleClick(
            findViewById(R.id.tv_picture_lzpxf_save),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    // savePicture receives the current bitmap, which is still null if no request
                    // has finished successfully.
                    ActionGate.runChecked(this@LzpxfActivity){
                        savePicture(bitmap)
                    }
                }

            })
        findViewById<ImageView>(R.id.iv_picture_lzpxf_close).setOnClickListener {
            finish()
        }
    }

    /**
     * 请求接口
     */
    fun loadHuoShan() {
        // The dialog is shown before compression so that every success and failure path below ends
        // in unLoading.
        loading()
        if (homeDisplayType == 7) {
            // Clearing first keeps repeated calls from piling up files. The order of adding
            // (imageUris, then imageUriOne) is the order read back as indexes 0 and 1.
            mFileList.clear()
            mFileList.add(BNFileUtils.getFileByPath(imageUris))
            mFileList.add(BNFileUtils.getFileByPath(imageUriOne))
            val listCompressor = ImageCompressor.ofFiles(this@LzpxfActivity, mFileList)
            listCompressor.setLevel(4)
            listCompressor.executeAll(object : ImageListCallback {
                override fun onStart() {
                }

                override fun onSuccess(fileList: List<File>?) {
                    val firstFile = fileList?.get(0)
                    val firstBase64 = BNBase64Util.encode(BNFileUtils.readFileByBytes(firstFile?.absolutePath))
                    val secondFile = fileList?.get(1)
                    val secondBase64 = BNBase64Util.encode(BNFileUtils.readFileByBytes(secondFile?.absolutePath))
                    // The two-picture call passes the second picture's Base64 before the first and
                    // uses -1 instead of targetAge.
                    SDHSUtils().loadHS(
                        homeDisplayType,
                        secondBase64,
                        firstBase64,
                        "",
                        -1, "",
                        object : SDHSCallBack {
                            override fun finish(data: String?) {
                                // The callback thread is chosen by SDHSUtils, so dialog and view
                                // work is posted with runOnUiThread.
                                runOnUiThread {
                                    // The loading dialog is dismissed before the result bitmap is
                                    // decoded and shown.
                                    unLoading(true)
                                    loadFinish(data)
                                }
                            }

                            override fun error() {
                                runOnUiThread {
                                    unLoading(false)
                                }
                            }
                        })

                }

                // A compression failure takes the same path as a request error: the failure dialog
                // appears and loading is dismissed.
                override fun onError(e: Throwable?) {
                    runOnUiThread {
                        unLoading(false)
                    }
                }

            })
        } else {
            val fileCompressor = ImageCompressor.ofFile(this@LzpxfActivity, BNFileUtils.getFileByPath(imageUris))
            fileCompressor.setLevel(4)
            fileCompressor.execute(object :
                ImageCallback {
                override fun onStart() {
                }

                override fun onSuccess(file: File?) {
                    // The single-picture branch encodes with android.util.Base64 NO_WRAP, while
                    // the two-picture branch uses BNBase64Util.encode.
                    val base64 =
                        Base64.encodeToString(BNFileUtils.readFileByBytes(file?.absolutePath), Base64.NO_WRAP)
                    // targetAge is passed here, so choosing a new age in the dialog changes what
                    // this request sends.
                    SDHSUtils().loadHS(
                        homeDisplayType,
                        base64,
                        "",
                        "",
                        targetAge, "",
                        object : SDHSCallBack {
                            override fun finish(data: String?) {
                                runOnUiThread {
                                    unLoading(true)
                                    loadFinish(data)
                                }
                            }

                            override fun error() {
                                runOnUiThread {
                                    unLoading(false)
                                }
                            }
                        })
                }

                override fun onError(e: Throwable?) {
                    runOnUiThread {
                        unLoading(false)
                    }
                }

            })
        }
    }

    /**
     * Shared across calls to loadHuoShan and filled only by the type-7 branch.
     */
    val mFileList: MutableList<File> = ArrayList<File>()

    private fun loading() {
        // The first request creates the dialog. Later ones, such as a re-request after an age
        // change, show the same instance again.
        if (yjLoadingDialog == null) {
            val yjLoadingDialog = SDLoadingDialog(this)
            this.yjLoadingDialog = yjLoadingDialog
            yjLoadingDialog.show()
        } else {
            yjLoadingDialog?.show()
        }
    }

    fun unLoading(isSuccess: Boolean) {
        // On failure the fail dialog opens first, then the loading dialog is dismissed either way.
        if (!isSuccess) {
            SDRXMHFailDialog(this).show()
        }
        yjLoadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    @SuppressLint("CheckResult")
    fun loadFinish(data: String?) {
        // The reply is read as Base64 image bytes. It is decoded into a bitmap and kept in the
        // field so that save can use it.
        bitmap = BNFileUtils.bytes2Bitmap(BNBase64Util.decode(data))

        Glide.with(this)
            .load(bitmap)
            .into(findViewById(R.id.iv_picture_lzpxf_picture))
    }


    fun savePicture(bitmap: Bitmap?=null) {
        try {
            if (bitmap!=null){
                // The returned path is used three times: for the DATA column, for the scan
                // broadcast URI and for the templates list.
                val str = BNFileUtils.saveBitmap(bitmap, this)
                val contentValues = ContentValues()
                contentValues.put(MediaStore.Images.Media.DATA, str)
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/commic")
                // let the media scanner pick up the saved file
                val broadcastIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val uri = Uri.parse("file://$str")
                broadcastIntent.data = uri
                sendBroadcast(broadcastIntent)


                val imageList = mutableListOf<String>()
                // The newest path is put at the front. For example, ["a","b"] becomes
                // [str,"a","b"], and a null or empty list is replaced by a new list holding only
                // str.
                var templates = BNSharedPreUtils.getInstance().getDataList<String>("templates")
                if (null != templates && templates.size > 0) {
                    templates.add(0, str!!)
                } else {
                    templates = imageList
                    templates.add(str!!)
                }
                BNSharedPreUtils.getInstance().setDataList("templates", templates)
                ToastUtils.showLong("保存完成")
                // The activity closes only after the path is recorded. On a null bitmap it stays
                // open so the user can retry.
                finish()
            }else{
                ToastUtils.showLong("图像合成失败，请重新合成")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            ToastUtils.showLong("保存失败")
        }
    }

}
