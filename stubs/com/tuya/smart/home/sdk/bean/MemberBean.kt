// Stand-in for the smart-home cloud SDK (not served here): a member of a home; account is "countryCode-account".
package com.tuya.smart.home.sdk.bean

import java.io.Serializable

class MemberBean : Serializable {
    var memberId = 0L
    var homeId = 0L
    var nickName = ""
    var account = ""
    var headPic = ""
    var role = 0
}
