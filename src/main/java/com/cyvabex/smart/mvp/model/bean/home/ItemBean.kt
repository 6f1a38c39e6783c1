package com.cyvabex.smart.mvp.model.bean.home

/**
 * A device tile of AdapterRoomDev: its name, icon and whether it is online.
 */
class ItemBean(var title: String, var iconUrl: String, var isOnline: Boolean)
