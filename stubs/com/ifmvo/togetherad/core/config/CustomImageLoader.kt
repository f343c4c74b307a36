/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): the image loader type taken by
 * TogetherAd.setCustomImageLoader (the project passes a method reference).
 */
package com.ifmvo.togetherad.core.config

import android.content.Context
import android.widget.ImageView

fun interface CustomImageLoader {
    fun loadImage(context: Context, imageView: ImageView, imgUrl: String)
}
