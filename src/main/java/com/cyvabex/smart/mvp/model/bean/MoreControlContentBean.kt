/*
 * Holds a control entry's name, devId, dpId and type flag, all set through its only constructor.
 */
package com.cyvabex.smart.mvp.model.bean

class MoreControlContentBean {
    var name: String
    var devId: String
    var dpId = 0
    //点动 true 不要点动false
    var type = true
    constructor(name: String, devId: String, dpId: Int, type: Boolean) {
        this.name = name
        this.devId = devId
        this.dpId = dpId
        this.type = type
    }
}
