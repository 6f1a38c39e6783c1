/*
 * Defines the HTTP endpoints for version checks, play history and video search as a Retrofit
 * interface, so a Retrofit instance with an RxJava call adapter must create it. History and
 * keyword search hand back the raw body as a String for callers to parse, while type search,
 * details and version responses come back already converted into bean types.
 */
package com.cyvabex.smart.api

import com.cyvabex.smart.mvp.model.bean.SearchSendBean
import com.cyvabex.smart.mvp.model.bean.life.SearchByTypeBean
import com.cyvabex.smart.mvp.model.bean.life.SearchByTypeSendBean
import com.cyvabex.smart.mvp.model.bean.life.SearchDetailsBean
import com.cyvabex.smart.mvp.model.bean.life.VersionBean
import com.cyvabex.smart.mvp.model.bean.life.VideoSendBean

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The by-type search and the detail lookup both post the same SearchByTypeSendBean, so changing
 * that class changes both request bodies.
 */
interface ApiService {
    /*版本更新检测*/
    @GET("api/Version/VersionUpdate")
    fun getVersion(): Observable<VersionBean>

    /*获取播放记录*/
    @POST("api/AudioFrequency/GetHistory")
    fun getVideo(@Body bean: VideoSendBean): Observable<String>

    /*视联网搜索*/
    @POST("api/AudioFrequency/Search")
    fun getVideoSearch(@Body bean: SearchSendBean): Observable<String>

    /*视联网搜索*/
    @POST("api/AudioFrequency/SearchByType")
    fun getVideoSearchByType(@Body bean : SearchByTypeSendBean) : Observable<SearchByTypeBean>

    /*视联网搜索*/
    @POST("api/AudioFrequency/SearchDetails")
    fun getVideoSearchDetails(@Body bean : SearchByTypeSendBean) : Observable<SearchDetailsBean>

}
