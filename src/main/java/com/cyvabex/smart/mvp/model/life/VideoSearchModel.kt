/*
 * Sends a SearchSendBean to the shared Retrofit service's video search call and returns the reply
 * as a string Observable, with ioToMain composed.
 */
package com.cyvabex.smart.mvp.model.life

import com.cyvabex.smart.mvp.model.bean.SearchSendBean
import com.cyvabex.smart.net.RetrofitManager
import com.cyvabex.smart.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 *  @Description:视频搜索
 */
class VideoSearchModel {
    fun requestVideoSearch(bean: SearchSendBean): Observable<String> {
        return RetrofitManager.service.getVideoSearch(bean)
            .compose(SchedulerUtils.ioToMain())
    }
}
