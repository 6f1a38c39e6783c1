// Stand-in for the smart-home cloud SDK (not served here): a message of the message centre.
package com.tuya.smart.sdk.bean.message

class MessageBean {
    var icon = ""
    var msgTypeContent = ""
    var msgContent = ""
}
