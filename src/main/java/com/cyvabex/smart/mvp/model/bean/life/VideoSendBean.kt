package com.cyvabex.smart.mvp.model.bean.life

/**
 * 发送给后台查询视频资源的Bean
 */
class VideoSendBean(
    var Number:String,
    var PageIndex:String
)
