/*
 * Requests details for one video from the shared Retrofit service, reusing SearchByTypeSendBean as
 * the request body; the Observable emits a SearchDetailsBean, with SchedulerUtils.ioToMain
 * composed in.
 */
package com.cyvabex.smart.mvp.model.life

import com.cyvabex.smart.mvp.model.bean.life.SearchByTypeSendBean
import com.cyvabex.smart.mvp.model.bean.life.SearchDetailsBean
import com.cyvabex.smart.net.RetrofitManager
import com.cyvabex.smart.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 * 视频查找 获取视频的详细信息
 */
class VideoSearchDetailsModel {
    fun requestVideoSearchDetails(bean: SearchByTypeSendBean): Observable<SearchDetailsBean> {
        return RetrofitManager.service.getVideoSearchDetails(bean)
            .compose(SchedulerUtils.ioToMain())
    }
}
