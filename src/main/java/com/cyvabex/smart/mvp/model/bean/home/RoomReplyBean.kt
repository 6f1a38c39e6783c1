/*
 * Plain holder of a mutable Boolean reply flag and an Int type code.
 */
package com.cyvabex.smart.mvp.model.bean.home

class RoomReplyBean(var reply:Boolean,var type:Int) {
}
