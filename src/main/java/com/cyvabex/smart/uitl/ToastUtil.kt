/*
 * Shows centered toasts and cancels any earlier one first. Each overload fills in a string
 * resource or LENGTH_SHORT, then reaches a full show that rebuilds the shared mToast. That method
 * posts the shared runnable on mHandler so the toast is cancelled and cleared after 2000 ms for
 * LENGTH_SHORT, or 3000 ms otherwise.
 */
package com.cyvabex.smart.uitl

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.IntDef

/**
 * 用于弹出全局样式的Toast
 */
class ToastUtil {
    companion object {

        /**
         * The one toast tracked across all calls; it is null before the first show and after the
         * timed runnable clears it.
         */
        var mToast: Toast? = null
        private val mHandler = Handler()

        /**
         * A single instance is kept so that removeCallbacks can find and drop the timer posted by
         * an earlier show.
         */
        private val runnable = Runnable {
            if (mToast != null) {
                mToast!!.cancel()
                mToast = null
            }
        }

        fun show(context: Context, text: String) {
            show(context, text, null)
        }

        fun show(context: Context, resId: Int) {
            val text = context.resources.getString(resId)
            show(context, text, null)
        }

        fun show(context: Context, resId: Int, duration: Int) {
            val text = context.resources.getString(resId)
            show(context, text, duration)
        }

        @SuppressLint("ShowToast")
        fun show(context: Context, text: String, @Duration duration: Int?) {

            // A null duration becomes LENGTH_SHORT, which makes the delay below 2000 ms.
            val duration = duration ?: Toast.LENGTH_SHORT
            if (mToast != null) {
                mToast!!.cancel()
            }

            mToast = Toast.makeText(context, text, duration)
            mToast!!.setGravity(Gravity.CENTER, 0, 0)

            // Drops the previous toast's pending timer. If shown at 0 ms and again at 1500 ms, the
            // old timer would otherwise fire at 2000 ms and cancel the new toast early.
            mHandler.removeCallbacks(runnable)

            val delay = if (duration == Toast.LENGTH_SHORT) 2000 else 3000
            mHandler.postDelayed(runnable, delay.toLong())
            mToast!!.show()
        }


        fun showWithView(context: Context, text: String, view: View) {
            showWithView(context, text, null, view)
        }

        @SuppressLint("ShowToast")
        fun showWithView(context: Context, text: String, @Duration duration: Int?, view: View) {
            val duration = duration ?: Toast.LENGTH_SHORT
            if (mToast != null) {
                mToast!!.cancel()
            }

            mToast = Toast.makeText(context, text, duration)
            mToast!!.setGravity(Gravity.CENTER, 0, 0)


            // Appends the caller's view to the toast's default layout, after its text.
            val toastLinearLayout = mToast!!.view as LinearLayout
            toastLinearLayout.addView(view)



            mHandler.removeCallbacks(runnable)
            val delay = if (duration == Toast.LENGTH_SHORT) 2000 else 3000
            mHandler.postDelayed(runnable, delay.toLong())
            mToast!!.show()
        }

        /**
         * Lets lint limit duration arguments to the two Toast length constants.
         */
        @IntDef(Toast.LENGTH_SHORT, Toast.LENGTH_LONG)
        @Retention(AnnotationRetention.RUNTIME)
        annotation class Duration
    }
}
