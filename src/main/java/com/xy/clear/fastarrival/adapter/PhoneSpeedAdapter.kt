/*
 * Lists AppListBean apps with an icon, a label and a selection image. A tap on the selection image
 * is passed to itemClickListener along with the row's position and its item.
 */
package com.xy.clear.fastarrival.adapter

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.bean.AppListBean
import com.xy.clear.fastarrival.util.RxUtils

class PhoneSpeedAdapter(context: Context) :
    BaseQuickAdapter<AppListBean, BaseViewHolder>(R.layout.item_phone_speed, null) {
    /**
     * If this is null, taps do nothing. The adapter never changes isSelect itself, so the
     * selection image only changes once the listener updates the item and the row is rebound.
     */
    var itemClickListener : ((position: Int,  item: AppListBean) -> Unit)? =null

    override fun convert(holder: BaseViewHolder, item: AppListBean) {
        val mIvState = holder.getView<AppCompatImageView>(R.id.clean_item_select_state)
        val mIvIcon = holder.getView<AppCompatImageView>(R.id.clean_item_icon)
        val textView = holder.getView<AppCompatTextView>(R.id.tv_name)
        mIvState.setImageResource(if(item.isSelect) R.drawable.select_2 else R.drawable.unselect_2)
        // The handler is registered again on every bind, so it captures this bind's item. The
        // position is read at tap time and can be RecyclerView.NO_POSITION (-1) if the row is
        // being removed.
        RxUtils.doubleClick(mIvState, object : RxUtils.OnEvent {
            override fun onEventClick() {
                itemClickListener?.invoke(holder.adapterPosition,item)
            }
        })
        textView.text=item.label
        mIvIcon.setImageDrawable(item.icon)
    }
}
