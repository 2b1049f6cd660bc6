/*
 * Binds VideoItem entries to item_video_photo rows. Each row shows the formatted size, the
 * selection state and a thumbnail that Glide loads from item.path. Type 1 is treated as a photo
 * and type 2 as a video, and each type has its own placeholder and error image.
 */
package com.xy.clear.fastarrival.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.clear.fastarrival.util.DeviceUtils
import com.cleaner.core.scan.bean.VideoItem
import com.xy.clear.fastarrival.R

class VideoPhotoAdapter(context: Context) :
    BaseQuickAdapter<VideoItem, BaseViewHolder>(R.layout.item_video_photo, null) {
    override fun convert(holder: BaseViewHolder, item: VideoItem) {
        val mIvState = holder.getView<ImageView>(R.id.tv_state)
        val mIvIcon = holder.getView<ImageView>(R.id.iv_image)
        holder.setText(R.id.tv_size, DeviceUtils.format(item.size))
        mIvState.isSelected = item.isSelect
        // Any other type starts no load, so a recycled row keeps whatever thumbnail it last
        // showed.
        when (item.type) {
            1 -> {
                // The placeholder shows while loading and again if the path cannot be decoded.
                // centerCrop fills the view and crops the overflow.
                Glide.with(context)
                    .load(item.path)
                    .placeholder(R.drawable.invalid)
                    .error(R.drawable.invalid)
                    .centerCrop()
                    .into(mIvIcon)
            }
            // For videos, Glide decodes a frame from the file and uses the video fallback image.
            2 -> {
                Glide.with(context)
                    .load(item.path)
                    .placeholder(R.drawable.invalid_video)
                    .error(R.drawable.invalid_video)
                    .centerCrop()
                    .into(mIvIcon)
            }
        }
    }
}
