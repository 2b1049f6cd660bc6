/*
 * Binds each image URL to a thumbnail; Picasso loads the image, resizes it to the ImageView's
 * bounds and crops it to fill them.
 */
package com.xy.clear.fastarrival.ui.wallp

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.squareup.picasso.Picasso
import com.xy.clear.fastarrival.R

/** The thumbnails of one category's wallpapers, given as image URLs. */
class WallpaperAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_wallpaper) {

    override fun convert(holder: BaseViewHolder, item: String) {
        // fit() defers the load until the view has been measured.
        Picasso.get().load(item).fit().centerCrop().into(holder.getView<ImageView>(R.id.iv_wallpaper))
    }
}
