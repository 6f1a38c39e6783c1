/*
 * Plays one audio item from a SearchDetailsBean list by writing the list, index, image URL and
 * name into static fields on MyService and starting that service. From then on the screen only
 * reacts to playback. The service's string events arrive over EventBus on the main thread and
 * update the seek bar, the time labels and the play icon. User controls send ServiceBean commands
 * back over EventBus, except seeking, which calls MyService.mMediaPlayer directly. Elapsed-time
 * text depends on a handler that only exists after the "10002" event, and EventBus registration
 * spans start() to onDestroy().
 */
package com.cyvabex.smart.ui.activity.life

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import coil.load
import coil.transform.CircleCropTransformation

import com.cyvabex.smart.MyService
import com.cyvabex.smart.R
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.mvp.model.bean.ServiceBean
import com.cyvabex.smart.mvp.model.bean.life.SearchDetailsBean
import com.cyvabex.smart.ui.view.AudioPlayBottomPopupView
import com.cyvabex.smart.uitl.AppUtils
import com.lxj.xpopup.XPopup
import com.pili.pldroid.player.AVOptions

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AudioPlayerActivity : BaseActivity(), View.OnClickListener {
    private val TAG = AudioPlayerActivity::class.java.simpleName

    private var animation: ObjectAnimator? = null
    private var myService: MyService? = null
    /**
     * Starts true so the pause icon shows before playback is prepared. It is toggled locally by
     * the play button and is separate from MyService.mIsPlaying.
     */
    private var mIsPlaying = true
    private var mAVOptions: AVOptions? = null
    private var mAudioPath: String = ""
    private var handler: Handler? = null
    private var thread: Thread? = null
    private var trackingTouch = false
    private var mTelephonyManager: TelephonyManager? = null
    private var mPhoneStateListener: PhoneStateListener? = null
    private var searchDetailsBean: SearchDetailsBean? = null
    private var position = -1
    private var secondary = 0
    private var name = ""
    private var imgUrl = ""
    override fun layoutId(): Int {
        return R.layout.activity_audio_player
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "详情"
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<ImageView>(R.id.iv_audio_player_list).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_audio_player_lift).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_audio_player).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_audio_player_right).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_audio_player).setImageResource(if (mIsPlaying) R.drawable.icon_pause_anim else R.drawable.icon_play_anim)
        // The launching Intent must carry "bean", "position", "img" and "name". If any is missing,
        // the cast or a !! throws here.
        searchDetailsBean =
            intent.extras?.getSerializable("bean") as SearchDetailsBean
        position = intent.extras!!.getInt("position")
        imgUrl = intent.extras!!.getString("img")!!

        name = intent.extras!!.getString("name")!!

        val data = searchDetailsBean!!.data
        // position indexes into data, so an index outside data's range fails here before playback
        // starts.
        findViewById<TextView>(R.id.tv_audio_player_title).text = data[position].name

        findViewById<ImageView>(R.id.iv_audio_player_img).load(imgUrl) {
            transformations(CircleCropTransformation())
        }


        // Rotates the cover image one full turn every 50000 ms at constant speed, forever. The
        // play button pauses and resumes it.
        animation = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.iv_audio_player_img),
            "rotation",
            0f,
            360f

        )
        animation?.repeatCount = ObjectAnimator.INFINITE
        animation?.duration = (50000)
        animation?.interpolator = LinearInterpolator()

        animation?.start()


        findViewById<SeekBar>(R.id.progressBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                trackingTouch = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Progress uses the same units as the player position, because max is set from
                // duration and progress from currentPosition, so it can be passed to seekTo
                // unchanged.
                MyService.mMediaPlayer?.seekTo(seekBar.getProgress().toLong())
                trackingTouch = false
            }

        })
        // Must run last, because init() reads the bean, position, image URL and name assigned
        // above.
        init()
    }

    override fun initData() {

    }

    private fun init() {
        // MyService reads these statics when it starts, so they are set before startService. The
        // path is derived from them, e.g. position 2 gives data[2].url.
        MyService.bean = searchDetailsBean
        MyService.mPosition = position
        MyService.imgUrl = imgUrl
        MyService.teacher = name
        MyService.mAudioPath = MyService.bean!!.data[MyService.mPosition].url
        myService = MyService()
        startService(Intent(this, MyService::class.java))
    }

    /**
     * Sticky, so a Data item posted before this activity registered is still delivered. The new
     * index comes from indexOf, which relies on Data equality and yields -1 when the item is not
     * in the list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveEventBusAudio(bean: SearchDetailsBean.Data) {
        Log.e(TAG, "==============>我在这里了")
        MyService.mPosition = MyService.bean!!.data.indexOf(bean)
        MyService.mAudioPath = bean.url
        // myService is assigned in init(), so this depends on initView having already run.
        myService!!.prepare()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBusPLMediaPlayer(event: String) {
        if (event == "onPrepared") {
            // The seek bar's max becomes the track duration, which puts progress updates in the
            // player's position units.
            findViewById<SeekBar>(R.id.progressBar).max = MyService.mMediaPlayer!!.duration.toInt()
            findViewById<TextView>(R.id.tv_audio_player_end).text = AppUtils.timeParse(MyService.mMediaPlayer!!.duration)
            mIsPlaying = true
            findViewById<ImageView>(R.id.iv_audio_player).setImageResource(if (!mIsPlaying) R.drawable.icon_play_anim else R.drawable.icon_pause_anim)
        } else if (event == "onAudioFrameAvailable") {
            findViewById<SeekBar>(R.id.progressBar).progress= MyService.mMediaPlayer!!.currentPosition.toInt()
            // A new thread formats the current position and sends it as what = 0. MyHandler then
            // writes it to the start label on the main thread. If handler is still null, the
            // update is dropped.
            thread = Thread(Runnable {
                val message = Message()
                message.what = 0
                message.obj = AppUtils.timeParse(MyService.mMediaPlayer!!.currentPosition)
                handler?.sendMessage(message)
            })
            thread?.start()
        } else if (event == "onCompletion") {
            mIsPlaying = false
            findViewById<ImageView>(R.id.iv_audio_player).setImageResource(if (!mIsPlaying) R.drawable.icon_play_anim else R.drawable.icon_pause_anim)
            Log.e(TAG,"======>onCompletion" + MyService.mMediaPlayer!!.currentPosition+"/"+  MyService.mMediaPlayer!!.duration
            )
        } else if(event == "10002"){
           // The handler is created only when this event arrives. Until then, elapsed-time
           // messages have no receiver.
           handler =  MyHandler(this)
        }else if (event == MyService.playStart.toString()  || event == MyService.playStart.toString()
            || event == MyService.playStart.toString()) {
            // Takes the icon from the service's playing flag rather than the local mIsPlaying.
            findViewById<ImageView>(R.id.iv_audio_player).setImageResource(if (!MyService.mIsPlaying) R.drawable.icon_play_anim else R.drawable.icon_pause_anim)

        }
        Log.e(TAG, event + "==============>我在这里了")
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.iv_audio_player_lift -> {
                EventBus.getDefault().post(ServiceBean(MyService.playLeft))
            }
            R.id.iv_audio_player -> {
                // Both branches flip the flag. Only the animation call differs, pausing when
                // playing and resuming when paused.
                mIsPlaying = if (mIsPlaying) {
                    animation?.pause()
                    !mIsPlaying
                } else {
                    animation?.resume()
                    !mIsPlaying
                }

                findViewById<ImageView>(R.id.iv_audio_player).setImageResource(if (mIsPlaying) R.drawable.icon_pause_anim else R.drawable.icon_play_anim)
                // The same playStart command is sent for both play and pause, so the service
                // decides which one applies.
                EventBus.getDefault().post(ServiceBean(MyService.playStart))
            }
            R.id.iv_audio_player_right -> {
                EventBus.getDefault().post(ServiceBean(MyService.playRight))
            }
            R.id.iv_audio_player_list -> {
                // Marks the current item before the popup opens, and the popup receives the same
                // bean and position.
                searchDetailsBean!!.data[position].pos = true
                XPopup.Builder(this).moveUpToKeyboard(false)
                    .enableDrag(true)

                    .asCustom(AudioPlayBottomPopupView(this, searchDetailsBean!!, position))
                    .show()
            }
        }
    }

    override fun start() {
        EventBus.getDefault().register(this)
    }

    /**
     * Holds the activity weakly, so a queued message does not keep a finished activity in memory.
     */
    private class MyHandler(activity: Activity) :
        Handler()    //定义为静态内部类，不然很容易会导致内存泄漏（handler内部有一个弱引用）
    {
        var reference: WeakReference<Activity>? = null

        /**
         * Only what == 0 is handled, and it writes the formatted elapsed time into the start
         * label.
         */
        override fun handleMessage(msg: Message) {
            if (reference != null) {
                val activity = reference!!.get() as AudioPlayerActivity
                if (msg.what == 0) {
                    activity.findViewById<TextView>(R.id.tv_audio_player_start).text = msg.obj.toString()
                }
            }
        }

        init {
            reference = WeakReference(activity)
        }
    }

    /**
     * Drops queued time messages and stops the rotation, then unregisters so later service events
     * no longer reach this destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        animation?.cancel()
        EventBus.getDefault().unregister(this)

    }
}
