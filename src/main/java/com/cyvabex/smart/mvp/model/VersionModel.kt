/*
 * Wraps the service's getVersion() request as an Observable of VersionBean, and applies
 * SchedulerUtils.ioToMain() before handing it to the caller.
 */
package com.cyvabex.smart.mvp.model

import com.cyvabex.smart.mvp.model.bean.life.VersionBean
import com.cyvabex.smart.net.RetrofitManager
import com.cyvabex.smart.scheduler.SchedulerUtils

import io.reactivex.Observable

class VersionModel {
    fun requestVersion(): Observable<VersionBean> {
        return RetrofitManager.service.getVersion()
            .compose(SchedulerUtils.ioToMain())
    }

}
