/*
 * Binds each AudioItem to an item_audio row, showing only its size as formatted by
 * DeviceUtils.format and its selection flag as the selected state of the state image.
 */
package com.xy.clear.fastarrival.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cleaner.core.scan.bean.AudioItem
import com.xy.clear.fastarrival.util.DeviceUtils
import com.xy.clear.fastarrival.R

class AudioAdapter(context: Context) :
    BaseQuickAdapter<AudioItem, BaseViewHolder>(R.layout.item_audio, null) {
    override fun convert(holder: BaseViewHolder, item: AudioItem) {
        val mIvState = holder.getView<ImageView>(R.id.tv_state)
        holder.setText(R.id.tv_size, DeviceUtils.format(item.size))
        // Setting isSelected on every bind also clears it on a recycled row whose new item is
        // unselected.
        mIvState.isSelected = item.isSelect
    }
}
