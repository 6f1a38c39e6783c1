package com.cyvabex.smart.uitl

import android.app.Activity
import android.content.Context
import android.view.OrientationEventListener

/**
 * Watches the phone's rotation between start and stop, and reports each orientation in degrees
 * (0 upright, 90 turned to the right, 270 to the left) to the listener.
 */
class ScreenRotateUtils private constructor(context: Context) {

    interface OrientationChangeListener {
        fun orientationChange(orientation: Int)
    }

    companion object {
        private var instance: ScreenRotateUtils? = null

        /**
         * The side to go full screen on, as Jzvd.autoFullscreen takes it: above 0 for landscape
         * (turned to the left), below 0 for reverse landscape (turned to the right).
         */
        var orientationDirection = 1f

        fun getInstance(context: Context): ScreenRotateUtils {
            if (instance == null) {
                instance = ScreenRotateUtils(context.applicationContext)
            }
            return instance!!
        }
    }

    private var listener: OrientationChangeListener? = null

    private val orientationEventListener = object : OrientationEventListener(context) {
        override fun onOrientationChanged(orientation: Int) {
            // ORIENTATION_UNKNOWN (-1) comes while the phone lies flat.
            if (orientation == ORIENTATION_UNKNOWN) return
            if (orientation in 45..135) orientationDirection = -1f
            else if (orientation in 225..315) orientationDirection = 1f
            listener?.orientationChange(orientation)
        }
    }

    fun setOrientationChangeListener(listener: OrientationChangeListener?) {
        this.listener = listener
    }

    fun start(activity: Activity) {
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable()
        }
    }

    fun stop() {
        orientationEventListener.disable()
    }
}
