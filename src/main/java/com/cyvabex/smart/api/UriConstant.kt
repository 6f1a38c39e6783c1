/*
 * Keeps app-wide values in one singleton: the typed user, home, location, Wi-Fi and token
 * properties are delegated to Preference with a key string and a fallback of the same type, while
 * the room list and connection constants are plain members.
 */
package com.cyvabex.smart.api

import com.cyvabex.smart.uitl.Preference

object UriConstant {

    var phone: String by Preference("phone", "")
    var homeId: Long by Preference("homeId", 0L)
    var homeName: String by Preference("homeName", "未创建")
    var userName: String by Preference("userName", "未创建")
    var address: String by Preference("address", "")
    var userkey: String by Preference("userkey", "")
    var lat: Double by Preference("lat", 0.toDouble())
    var lon: Double by Preference("lon", 0.toDouble())
    /**
     * Some keys differ from the property names (order, frist_oneDay, imei, Role), so a property
     * can be renamed freely, but editing a key string changes what Preference is asked for.
     */
    var orderType: Int by Preference("order", -1)
    var oneApp: String by Preference("frist_oneDay", "")
    var auth: String by Preference("auth", "")
    var imeiPhone: String by Preference("imei", "")
    var wifiPass: String by Preference("wifiPass", "")
    var wifiName: String by Preference("wifiName", "")
    var deviceToken: String by Preference("deviceToken", "")
    var role: String by Preference("Role", "")


    /**
     * This list is not delegated, so any change to it lives only in this object.
     */
    var listRoom = arrayListOf("客厅","主卧","次卧","餐厅","厨房","厕所")




    /**
     * 连接信息
     */

    const val MAIN = "http://203.0.113.10/"

    const val MAIN_UTIL = "RG_SMART"
    /**
     * 阿里云
     */

    //URL的最顶部
    const val URL_UPLOAD = "http://demo-bucket.oss.example"

    //BUCKET
    const val ALIYUN_OSS_BUCKET = "demo-bucket"

    //存储路径前缀
    const val ALIYUN_OSS_KEY = "RG_Smart/"

    //Apk 特有
    const val ALIYUN_OSS_APK = "apk/"


}
