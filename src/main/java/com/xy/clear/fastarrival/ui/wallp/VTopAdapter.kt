/*
 * Binds each wallpaper category to a title row. The title is coloured, and the underline view is
 * shown, only when the category's isSelect flag is true.
 */
package com.xy.clear.fastarrival.ui.wallp

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.clear.fastarrival.R

/** The row of wallpaper categories; the selected one is drawn in the accent colour. */
class VTopAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_wallpaper_top) {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // A null isSelect counts as not selected.
        val selected = item.isSelect == true
        holder.getView<TextView>(R.id.tv_title).apply {
            text = item.title
            setTextColor(ContextCompat.getColor(context, if (selected) R.color.sd_color_8c9eff else R.color.sd_color_444444))
        }
        holder.setVisible(R.id.v_line, selected)
    }
}
