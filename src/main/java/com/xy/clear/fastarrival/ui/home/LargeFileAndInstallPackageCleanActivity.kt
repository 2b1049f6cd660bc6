/*
 * Scans storage on a background thread for either large files (type 2) or installation packages
 * (type 3), lists the results with per-row selection, and deletes the chosen ones. initView reads
 * the type from the intent and calls startScan. When the scan completes on the main thread, it
 * swaps the scanning view for the content and calls loadData to build mList and the adapter. Taps
 * toggle selection, and refreshCount recomputes the totals from mList. The commit button runs
 * commitTodo, which hands the selected rows to deleteApkOrLargeFile and then opens
 * CleaningActivity. Back disposes the scan and uses a dialog to ask whether to continue or leave.
 */
package com.xy.clear.fastarrival.ui.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.adapter.LargeFileAndInstallPackageAdapter
import com.xy.clear.fastarrival.bean.CustomItemData
import com.xy.clear.fastarrival.ui.base.BaseSDActivity
import com.xy.clear.fastarrival.util.CleanNumberSaveLocalUtils
import com.xy.clear.fastarrival.util.FileUtil
import com.xy.clear.fastarrival.util.MmkvUtil
import com.xy.clear.fastarrival.util.RxUtils
import com.xy.clear.fastarrival.util.ScaleAnimtion
import com.xy.clear.fastarrival.util.StatusBarUtil
import com.xy.clear.fastarrival.util.ToastUtils
import cleaner.sdk.core.base.dialog.ConfirmDialog
import cleaner.sdk.core.base.file.ApkFile
import cleaner.sdk.core.base.file.FileCleaner
import cleaner.sdk.core.base.file.toDisplaySize
import cleaner.sdk.core.base.file.toRubbishNumber
import com.xy.clear.fastarrival.util.ActionGate
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_largefile_installpackageclean.*
import org.jetbrains.anko.startActivity

/**
 *大文件分析和安装包清理
 */
class LargeFileAndInstallPackageCleanActivity : BaseSDActivity(), View.OnClickListener {
    /**
     * Mode of the screen: 2 lists large files and 3 lists installation packages. initView
     * overwrites it from the intent extra "type", defaulting to 2, and it is also passed on to the
     * adapter and to CleaningActivity.
     */
    var type = 2
    /**
     * Rows behind the adapter and behind every total. In mode 2 loadData makes it the same list
     * object as largeFiles; in mode 3 it holds new rows built from apkFiles.
     */
    private var mList: MutableList<CustomItemData> = ArrayList()
    private var mAdapter: LargeFileAndInstallPackageAdapter? = null
    private var apkFiles: MutableList<ApkFile> = mutableListOf()
    /**
     * Handle of the latest scan, disposed on back and in onDestroy.
     */
    private  var mdDisposable: Disposable? = null
    private var largeFiles: MutableList<CustomItemData> = mutableListOf()

    override fun setLayoutId(): Int {
        return R.layout.activity_largefile_installpackageclean
    }

    /**
     * 删除选中的文件
     */
    private fun deleteApkOrLargeFile(list: List<CustomItemData>?) {
        // Null or empty input does nothing, so the screen stays open and nothing is started.
        if (list!= null && list.isNotEmpty()) {
            list.forEach {
                // Each row's own type picks the FileCleaner call: 2 goes to deleteLargeFile, 3 to
                // deleteApkFile, and 1, 4 and 5 to deleteFile; any other value is skipped. Rows
                // built in loadData for mode 3 carry type 1, so they go through deleteFile.
                when (it.type) {
                    1 -> {
                        FileCleaner.getInstance(this).deleteFile(it.path)
                    }
                    2 -> {
                        FileCleaner.getInstance(this).deleteLargeFile(it.path)
                    }
                    3 -> {
                        FileCleaner.getInstance(this).deleteApkFile(it.path)
                    }
                    4 -> {
                        FileCleaner.getInstance(this).deleteFile(it.path)
                    }
                    5 -> {
                        FileCleaner.getInstance(this).deleteFile(it.path)
                    }
                }
            }
            // Only the package mode records the cleaned total. It is the selected sum over mList,
            // so selected rows of 100 and 200 bytes save 300.
            if(type == 3)CleanNumberSaveLocalUtils.saveLocalInfo(0.0,getSumNumber(false), 0.0)
            startActivity<CleaningActivity>("type" to type, "rubbishNumber" to getSumNumber(false).toRubbishNumber())
            finish()
        }
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        mList.clear()
        // Mode 2 rebinds mList to the scan result instead of copying it, so selection flags live
        // on the objects FileCleaner returned. Mode 3 starts every package row as selected.
        when(type){
            2->{
                mList= largeFiles
            }
            3->{
                apkFiles.forEach {
                    mList.add(CustomItemData(it.name, it.path, it.size, true, it.icon, 1))
                }
            }
        }

        mAdapter = LargeFileAndInstallPackageAdapter(this, type)
        recycle.apply {
            layoutManager = LinearLayoutManager(this@LargeFileAndInstallPackageCleanActivity, RecyclerView.VERTICAL, false)
            adapter = mAdapter
        }
        mAdapter!!.setNewInstance(mList)
        // A tap flips that row's flag, redraws only its position, and then refreshCount recomputes
        // the selected total.
        mAdapter!!.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as CustomItemData
            bean.isSelect = !bean.isSelect
            adapter.notifyItemChanged(position)
            refreshCount()
        }
        // The header shows the size of every row regardless of selection, split into number and
        // unit by FileUtil.
        tv_opt_score.text = FileUtil.formetFileSizeOnlyNumber(getSumNumber(mIsSelectAll = true))
        tv_unit.text = FileUtil.formetFileSizeOnlyUnit(getSumNumber(mIsSelectAll = true))
        refreshCount()
    }

    /**
     *  根据是否选中刷新数量
     */
    private fun refreshCount() {
        // The empty placeholder follows mList, so it reflects the scan result, not the selection.
        if (mList.size == 0) {
            rl_empty.visibility = View.VISIBLE
        } else {
            rl_empty.visibility = View.GONE
        }
        // Both labels use only the selected sum; with nothing selected, they show the display form
        // of 0.
        val sumDisplay = getSumNumber(false).toDisplaySize()
        tv_commit.text = "立即清理$sumDisplay"
        tv_select_number.text = "已选择$sumDisplay"
    }

    private fun setClickLisner() {
        RxUtils.doubleClick(tv_commit, object : RxUtils.OnEvent {
            override fun onEventClick() {
                commitTodo()
            }
        })
        RxUtils.doubleClick(im_finish, object : RxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
    }

    private fun showDialog(size: String){
        val title =  if (type== 2){
            "清理无用的大文件节省存储空间"
        }else{
            "清理无用的安装包文件节省存储空间"
        }
        val confirmDialog = ConfirmDialog(this@LargeFileAndInstallPackageCleanActivity,
            "确认要退出吗",
            title,
            "继续清理",
            "确认退出")
        confirmDialog.setConfirmListener(object : ConfirmDialog.ConfirmDialogListener {
            override fun onClickAgree() {
                // Back stopped a scan that had not finished: continuing starts it again.
                if (mAdapter == null) startScan() else commitTodo()
                confirmDialog.dismiss()
            }
            // Leaving sets the stored "isFirst" flag to true before closing the screen.
            override fun onClickCancel() {
                MmkvUtil.set("isFirst", true)
                confirmDialog.dismiss()
                finish()
            }
        })
        confirmDialog.show()

    }

    /**
     * 在后台扫描文件，完成后显示列表
     */
    private fun startScan() {
        // The scan result is written to largeFiles or apkFiles on an io thread. The flowable emits
        // no items, only completion, which observeOn delivers to the main thread, where loadData
        // reads those fields. Each call replaces mdDisposable.
        mdDisposable =Flowable.create<Int>({ emitter ->
            when(type){
                2->{
                    largeFiles = FileCleaner.getInstance(this).largeFile
                }
                3->{
                    apkFiles = FileCleaner.getInstance(this).getFilesByType(1)
                }
            }
            emitter.onComplete()
        }, BackpressureStrategy.ERROR)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnComplete {
            rl_scaning.visibility = View.GONE
            cl_content.visibility = View.VISIBLE
            loadData()
        }.subscribe()
    }

    /**
     * 根据是否选中获取数量
     */
    fun getSumNumber(mIsSelectAll: Boolean):Long {
        // Example: rows of 100 and 200 bytes with only the second selected give 200 for false and
        // 300 for true.
        var sum = 0L
        mList.forEach {
            if (mIsSelectAll || it.isSelect) {
                sum += it.size
            }

        }
        return sum
    }

    fun commitTodo() {
        // Reads from the adapter, not mList. Before the scan finishes the adapter is null, the
        // count is 0 and only the toast appears.
        val list = mAdapter?.data?.filter { it.isSelect }

        if ((list?.size ?: 0) == 0) {
            ToastUtils.showShort("请先选择文件哦")
            return
        }
        // Deletion runs inside the callback handed to ActionGate together with the selected count,
        // so ActionGate decides whether and when it runs.
        ActionGate.checkAndRun(this,list?.size?:0){
            deleteApkOrLargeFile(list)
        }
    }

    override fun initView(mSavedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_waste)
        StatusBarUtil.darkMode(this, false)
        // The type must be set before setClickLisner and startScan, because the scan branch, the
        // title and the dialog all read it.
        type = intent.getIntExtra("type", 2)
        setClickLisner()
        var title = if (type == 2) {
            "大文件清理"
        } else {
            "安装包清理"
        }
        tv_title.text = title
        startScan()
        ScaleAnimtion.animate(tv_commit)
    }

    override fun initData() {


    }
    override fun onBackPressed() {
        // Disposing stops the scan, so its completion cannot rebuild the list behind the dialog.
        // If that happens mid-scan, no adapter exists and continuing scans again.
        mdDisposable?.dispose()
        // Not calling super means back never closes the screen directly; only the dialog's exit
        // choice finishes it.
        showDialog("123GB")
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposing here keeps a scan that completes later from reaching loadData after the screen
        // is destroyed.
        mdDisposable?.dispose()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }
}
