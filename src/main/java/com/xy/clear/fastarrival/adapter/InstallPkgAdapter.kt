/*
 * Shows install-package items, each with an icon, a name, a formatted size and a selection state.
 * For the icon, convert first uses the icon already stored on the item. Without one, loadApkIcon
 * reads the icon directly out of the package file. If that also gives nothing, the row shows a
 * generic file image.
 */
package com.xy.clear.fastarrival.adapter

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cleaner.core.scan.bean.InstallPkgItem
import com.xy.clear.fastarrival.util.DeviceUtils
import com.xy.clear.fastarrival.R

class InstallPkgAdapter(context: Context) :
    BaseQuickAdapter<InstallPkgItem, BaseViewHolder>(R.layout.item_installpkg, null) {
    fun loadApkIcon(context: Context, apkPath: String): Drawable? {
        val pm = context.packageManager
        // getPackageArchiveInfo parses the file at apkPath without installing it. A null result,
        // such as for a file that is not a readable package, makes the method return null.
        val packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES)
        if (packageInfo != null) {
            val appInfo: ApplicationInfo = packageInfo.applicationInfo
            /* 指定安装包路径，从包内加载图标 */
            appInfo.sourceDir = apkPath
            appInfo.publicSourceDir = apkPath
            // An OutOfMemoryError while loading the icon is swallowed, so control falls through to
            // return null and the row shows the generic file icon.
            try {
                return appInfo.loadIcon(pm)
            } catch (e: OutOfMemoryError) {
            }
        }
        return null
    }

    override fun convert(holder: BaseViewHolder, item: InstallPkgItem) {
        val mIvIcon = holder.getView<ImageView>(R.id.iv_icon)
        val mIvState = holder.getView<ImageView>(R.id.tv_state)
        if (item.icon != null) {
            mIvIcon.setImageDrawable(item.icon)
        } else {
            // The icon loaded here is not stored on the item, so every rebind of this row parses
            // the package file again.
            val loadApkIcon = loadApkIcon(context, item.path)
            if (loadApkIcon != null) {
                mIvIcon.setImageDrawable(loadApkIcon)
            } else {
                mIvIcon.setImageResource(R.drawable.ic_file)
            }
        }
        holder.setText(R.id.tv_name,item.name)
        holder.setText(R.id.tv_size, DeviceUtils.format(item.size))
        // Set on every bind so that a recycled row never keeps the previous item's selection.
        mIvState.isSelected = item.isSelect
    }
}
