// Stand-in for the smart-home cloud SDK (not served here): the signed-in user; mobile and username are "86-phone".
package com.tuya.smart.android.user.bean

open class User {
    var mobile = ""
    var username = ""
    var nickName = ""
    var headPic: String? = null
}
