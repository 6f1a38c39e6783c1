// Stand-in for the PLDroid player (com.pili.pldroid.player, not served here): PLMediaPlayer hands the playing
// on to android.media.MediaPlayer, keeps the PlayerState and reports through the PL listener interfaces.
// A new setDataSource resets the player, so one instance plays one track after another. onInfo passes
// MediaPlayer's codes on and adds 10002 when a newly prepared source starts playing; errors are -2 (source not
// opened), -3 (I/O) or -1. MediaPlayer hands out no PCM, so with "audio-data-callback" = 1 the frame listener
// ticks every 200 ms while playing with an empty buffer and the position (ms) as pts.
package com.pili.pldroid.player

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.io.IOException

interface PLOnPreparedListener { fun onPrepared(preparedTime: Int) }
interface PLOnInfoListener { fun onInfo(what: Int, extra: Int) }
interface PLOnCompletionListener { fun onCompletion() }
interface PLOnErrorListener { fun onError(errorCode: Int): Boolean }
interface PLOnBufferingUpdateListener { fun onBufferingUpdate(percent: Int) }
interface PLOnAudioFrameListener {
    fun onAudioFrameAvailable(data: ByteArray, size: Int, sampleRate: Int, channels: Int, dataWidth: Int, pts: Long)
}

/** Constants rather than an enum, so the app's `when` over two of them stays a plain statement. */
class PlayerState private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        val IDLE = PlayerState("IDLE")
        val PREPARING = PlayerState("PREPARING")
        val PREPARED = PlayerState("PREPARED")
        val PLAYING = PlayerState("PLAYING")
        val PAUSED = PlayerState("PAUSED")
        val COMPLETED = PlayerState("COMPLETED")
        val ERROR = PlayerState("ERROR")
        val DESTROYED = PlayerState("DESTROYED")
    }
}

class AVOptions {
    private val options = mutableMapOf<String, Int>()
    fun setInteger(key: String, value: Int) = options.put(key, value)
    fun getInteger(key: String, defaultValue: Int) = options[key] ?: defaultValue
}

class PLMediaPlayer(context: Context, options: AVOptions?) {
    private val player = MediaPlayer()
    private val handler = Handler(Looper.getMainLooper())
    private val audioFrames = options?.getInteger("audio-data-callback", 0) == 1
    private var state = PlayerState.IDLE
    private var hasSource = false
    private var renderingReported = false
    private var prepareStart = 0L
    private var onPreparedListener: PLOnPreparedListener? = null
    private var onInfoListener: PLOnInfoListener? = null
    private var onCompletionListener: PLOnCompletionListener? = null
    private var onErrorListener: PLOnErrorListener? = null
    private var onBufferingUpdateListener: PLOnBufferingUpdateListener? = null
    private var onAudioFrameListener: PLOnAudioFrameListener? = null
    private val frameTick = object : Runnable {
        override fun run() {
            if (state != PlayerState.PLAYING) return
            // Unlike PLDroid, which hands this listener decoded PCM together with its real sample
            // rate, channel count and sample width, this stub passes 0 for all three as well as
            // for the size, so any code that sizes, mixes or resamples audio from these arguments
            // gets zeros here.
            onAudioFrameListener?.onAudioFrameAvailable(ByteArray(0), 0, 0, 0, 0, currentPosition)
            handler.postDelayed(this, 200)
        }
    }

    init {
        player.setOnPreparedListener {
            state = PlayerState.PREPARED
            onPreparedListener?.onPrepared((SystemClock.elapsedRealtime() - prepareStart).toInt())
        }
        player.setOnCompletionListener {
            state = PlayerState.COMPLETED
            onCompletionListener?.onCompletion()
        }
        player.setOnErrorListener { _, _, extra ->
            val code = if (extra == MediaPlayer.MEDIA_ERROR_IO) -3 else if (state == PlayerState.PREPARING) -2 else -1
            state = PlayerState.ERROR
            onErrorListener?.onError(code) ?: false
        }
        player.setOnInfoListener { _, what, extra -> onInfoListener?.onInfo(what, extra); true }
        player.setOnBufferingUpdateListener { _, percent -> onBufferingUpdateListener?.onBufferingUpdate(percent) }
    }

    fun setOnPreparedListener(listener: PLOnPreparedListener) { onPreparedListener = listener }
    fun setOnInfoListener(listener: PLOnInfoListener) { onInfoListener = listener }
    fun setOnCompletionListener(listener: PLOnCompletionListener) { onCompletionListener = listener }
    fun setOnErrorListener(listener: PLOnErrorListener) { onErrorListener = listener }
    fun setOnBufferingUpdateListener(listener: PLOnBufferingUpdateListener) { onBufferingUpdateListener = listener }
    fun setOnAudioFrameListener(listener: PLOnAudioFrameListener) { onAudioFrameListener = listener }

    var isLooping: Boolean
        get() = player.isLooping
        set(value) { player.isLooping = value }

    fun setWakeMode(context: Context, mode: Int) = player.setWakeMode(context, mode)

    @Throws(IOException::class)
    fun setDataSource(path: String) {
        handler.removeCallbacks(frameTick)
        player.reset()
        state = PlayerState.IDLE
        hasSource = false
        renderingReported = false
        try {
            player.setDataSource(path)
        } catch (e: RuntimeException) {
            state = PlayerState.ERROR
            throw IOException("cannot open $path", e)
        }
        hasSource = true
    }

    fun prepareAsync() {
        if (!hasSource || state != PlayerState.IDLE) {
            handler.post { onErrorListener?.onError(-2) }
            return
        }
        state = PlayerState.PREPARING
        prepareStart = SystemClock.elapsedRealtime()
        player.prepareAsync()
    }

    fun start() {
        if (state != PlayerState.PREPARED && state != PlayerState.PAUSED && state != PlayerState.COMPLETED) return
        player.start()
        state = PlayerState.PLAYING
        if (!renderingReported) {
            renderingReported = true
            onInfoListener?.onInfo(10002, 0)
        }
        if (audioFrames) {
            handler.removeCallbacks(frameTick)
            handler.post(frameTick)
        }
    }

    fun pause() {
        if (state != PlayerState.PLAYING) return
        player.pause()
        state = PlayerState.PAUSED
    }

    fun stop() {
        if (!started()) return
        player.stop()
        state = PlayerState.IDLE
    }

    fun release() {
        handler.removeCallbacks(frameTick)
        player.release()
        state = PlayerState.DESTROYED
        hasSource = false
    }

    fun seekTo(msec: Long) {
        if (started()) player.seekTo(msec.toInt())
    }

    val isPlaying: Boolean get() = state == PlayerState.PLAYING
    val duration: Long get() = if (started()) player.duration.toLong() else 0
    val currentPosition: Long get() = if (started()) player.currentPosition.toLong() else 0

    fun getPlayerState() = state

    /** Prepared at least, so position, duration and seeking are valid. */
    private fun started() = state == PlayerState.PREPARED || state == PlayerState.PLAYING ||
            state == PlayerState.PAUSED || state == PlayerState.COMPLETED
}
