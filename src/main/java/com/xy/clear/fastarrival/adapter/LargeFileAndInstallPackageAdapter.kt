/*
 * Binds CustomItemData rows for a list that mixes install packages with image, video, pdf and zip
 * files. Each bind hides the separator on the last row and picks an icon and a short type label by
 * item.type. Package icons come from the item's drawable or from the file itself, images and
 * videos are loaded by Glide from item.path, and pdf and zip use fixed drawables. The bind then
 * sets the selection image and the name.
 */
package com.xy.clear.fastarrival.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.bean.CustomItemData
import com.xy.clear.fastarrival.util.AppListUtils

class LargeFileAndInstallPackageAdapter(context: Context, val type: Int) :
    BaseQuickAdapter<CustomItemData, BaseViewHolder>(
        R.layout.item_large_file,
        null
    ) {
    override fun convert(holder: BaseViewHolder, item: CustomItemData) {
        val ivIcon = holder.getView<ImageView>(R.id.clean_item_icon)
        val selectState = holder.getView<ImageView>(R.id.clean_item_select_state)
        val tvLine = holder.getView<TextView>(R.id.tv_line)

        // 最后一项隐藏
        if (holder.adapterPosition == (data.size -1)) {
            tvLine.visibility = View.INVISIBLE
        } else {
            tvLine.visibility = View.VISIBLE
        }
        // Type 1 is an install package, 2 an image, 3 a video, 4 a pdf and 5 a zip. Any other
        // value sets neither icon nor type label, so the recycled row's old ones remain.
        // A known type first drops the row's earlier image or video load, so that cannot cover the new icon.
        if (item.type in 1..5) Glide.with(context).clear(ivIcon)
        when (item.type) {
            1 -> {
                if (item.drawable != null) {
                    ivIcon.setImageDrawable(item.drawable!!)
                } else {
                    // AppListUtils.getApkIcon reads the icon from the file at item.path, and a
                    // null result falls back to the generic file icon. The result is not stored on
                    // the item, so every rebind repeats the read.
                    val loadApkIcon = AppListUtils.getApkIcon(context, item.path)
                    if (loadApkIcon != null) {
                        ivIcon.setImageDrawable(loadApkIcon)
                    } else {
                        ivIcon.setImageResource(R.drawable.ic_file)
                    }
                }
                // Packages get a "suggest cleaning" label instead of a file-type name.
                holder.setText(R.id.tv_file_type, "建议清理")
            }
            5 -> {
                ivIcon.setImageResource(R.drawable.ic_zip)
                holder.setText(R.id.tv_file_type, "zip")
            }
            4 -> {
                ivIcon.setImageResource(R.drawable.ic_pdf)
                holder.setText(R.id.tv_file_type, "pdf")
            }
            2 -> {
                // The placeholder shows while the load is pending and the same image shows if the
                // path cannot be decoded. centerCrop fills the icon and crops the overflow.
                Glide.with(context)
                    .load(item.path)
                    .placeholder(R.drawable.invalid)
                    .error(R.drawable.invalid)
                    .centerCrop()
                    .into(ivIcon)
                holder.setText(R.id.tv_file_type, "图片")
            }
            3 -> {
                // This works like the image branch but uses the video fallback image, and Glide
                // shows a frame decoded from the video file.
                Glide.with(context)
                    .load(item.path)
                    .placeholder(R.drawable.invalid_video)
                    .error(R.drawable.invalid_video)
                    .centerCrop()
                    .into(ivIcon)
                holder.setText(R.id.tv_file_type, "视频")
            }
        }
        // The drawable is chosen explicitly on each bind, so a recycled row cannot keep a stale
        // selection image.
        selectState.setImageResource(if (item.isSelect) R.drawable.select_2 else R.drawable.unselect_2)
        holder.setText(R.id.tv_name, item.name)
    }
}
