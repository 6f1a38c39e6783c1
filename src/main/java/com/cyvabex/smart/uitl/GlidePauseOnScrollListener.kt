/*
 * Routes the gallery scroll listener's pause and resume callbacks to Glide, stopping and
 * restarting image requests tied to its activity.
 */
package com.cyvabex.smart.uitl

import cn.finalteam.galleryfinal.PauseOnScrollListener
import com.bumptech.glide.Glide

open class GlidePauseOnScrollListener(pauseOnScroll: Boolean, pauseOnFling: Boolean) : PauseOnScrollListener(pauseOnScroll, pauseOnFling) {
    override fun pause() {
        Glide.with(activity).pauseRequests()
    }

    override fun resume() {
        Glide.with(activity).resumeRequests()
    }
}
