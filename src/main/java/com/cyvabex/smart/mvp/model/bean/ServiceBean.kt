package com.cyvabex.smart.mvp.model.bean

/**
 * Player command for MyService: type is MyService.playLife, playStart or playRight.
 */
class ServiceBean(var type: Int)
