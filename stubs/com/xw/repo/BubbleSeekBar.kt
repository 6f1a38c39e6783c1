// Stand-in for BubbleSeekBar (com.xw.repo, not served here): a plain SeekBar with a min/max/progress config
// builder and the three-part progress listener (every change, finger up, and the settled value).
package com.xw.repo

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

class BubbleSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SeekBar(context, attrs) {
    interface OnProgressChangedListener {
        fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean)
        fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float)
        fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean)
    }

    inner class ConfigBuilder {
        private var min = 0f
        private var max = 100f
        private var progress = 0f

        fun min(min: Float) = apply { this.min = min }
        fun max(max: Float) = apply { this.max = max }
        fun progress(progress: Float) = apply { this.progress = progress }

        fun build() {
            setMin(minOf(Math.round(min), getMin()))
            setMax(Math.round(max))
            setMin(Math.round(min))
            setProgress(progress)
        }
    }

    val configBuilder = ConfigBuilder()
    var onProgressChangedListener: OnProgressChangedListener? = null

    init {
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // progressFloat is only the whole progress as a float, whereas BubbleSeekBar can
                // report fractional values when set to a float type; no bubble is drawn.
                onProgressChangedListener?.onProgressChanged(this@BubbleSeekBar, progress, progress.toFloat(), fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                onProgressChangedListener?.getProgressOnActionUp(this@BubbleSeekBar, progress, progress.toFloat())
                onProgressChangedListener?.getProgressOnFinally(this@BubbleSeekBar, progress, progress.toFloat(), true)
            }
        })
    }

    fun setProgress(progress: Float) {
        setProgress(Math.round(progress))
        onProgressChangedListener?.getProgressOnFinally(this, getProgress(), getProgress().toFloat(), false)
    }
}
