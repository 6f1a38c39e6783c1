/*
 * Requests video data for a VideoSendBean from the shared Retrofit service and returns the reply
 * as a plain string Observable.
 */
package com.cyvabex.smart.mvp.model.life

import com.cyvabex.smart.mvp.model.bean.life.VideoSendBean
import com.cyvabex.smart.net.RetrofitManager
import com.cyvabex.smart.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 * 请求后台获取视频的model
 */
class VideoModel {
    fun requestVideo(bean: VideoSendBean): Observable<String> {
        return RetrofitManager.service.getVideo(bean)
            .compose(SchedulerUtils.ioToMain())
    }
}
