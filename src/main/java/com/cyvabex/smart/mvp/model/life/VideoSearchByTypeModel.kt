/*
 * Requests videos of one type by passing a SearchByTypeSendBean to the shared Retrofit service;
 * the Observable emits a SearchByTypeBean, with the SchedulerUtils.ioToMain transformer composed
 * in.
 */
package com.cyvabex.smart.mvp.model.life

import com.cyvabex.smart.mvp.model.bean.life.SearchByTypeBean
import com.cyvabex.smart.mvp.model.bean.life.SearchByTypeSendBean
import com.cyvabex.smart.net.RetrofitManager
import com.cyvabex.smart.scheduler.SchedulerUtils

import io.reactivex.Observable

/**
 * 视频查找 根据类型获取视频
 */
class VideoSearchByTypeModel {
    fun requestVideoSearchByType(bean: SearchByTypeSendBean): Observable<SearchByTypeBean> {
        return RetrofitManager.service.getVideoSearchByType(bean)
            .compose(SchedulerUtils.ioToMain())
    }
}
