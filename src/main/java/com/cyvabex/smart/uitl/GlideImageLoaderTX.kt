package com.cyvabex.smart.uitl

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.ImageView

import cn.finalteam.galleryfinal.ImageLoader

import com.bumptech.glide.Glide

/**
 * The gallery's image loader: Glide loads the picture at path (a file or a content:// address)
 * into the cell, cut to width x height, showing defaultDrawable until it arrives.
 */
class GlideImageLoaderTX : ImageLoader {
    override fun displayImage(
        activity: Activity,
        path: String,
        imageView: ImageView,
        defaultDrawable: Drawable?,
        width: Int,
        height: Int
    ) {
        Glide.with(activity)
            .load(path)
            .placeholder(defaultDrawable)
            .override(width, height)
            .centerCrop()
            .into(imageView)
    }
}
