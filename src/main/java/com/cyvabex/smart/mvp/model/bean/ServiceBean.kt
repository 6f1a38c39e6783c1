package com.cyvabex.smart.mvp.model.bean

/**
 * Player command for MyService: type is MyService.playLeft, playStart or playRight.
 */
class ServiceBean(var type: Int)
