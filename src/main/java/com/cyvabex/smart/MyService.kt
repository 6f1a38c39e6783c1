/*
 * Plays a list of audio tracks in the background, keeps a foreground notification with previous,
 * play/pause and next buttons in step with playback, and pauses playback while a phone call is
 * active. A tap on a notification button sends a broadcast. pressReceiver turns it into a
 * ServiceBean event, and receiveEventBus handles that event the same way as one from the player
 * screen: it changes track or toggles the player, then refreshes the notification. The player, the
 * track list in bean, mPosition and the notification views live in the companion object, so they
 * are shared with any code that reads or sets them. bean must hold a track at mPosition before
 * onStartCommand runs, because building the notification reads the track name. The player
 * callbacks report progress to other subscribers as plain string events over EventBus.
 */
package com.cyvabex.smart

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.PowerManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.cyvabex.smart.mvp.model.bean.ServiceBean
import com.cyvabex.smart.mvp.model.bean.life.SearchDetailsBean
import com.cyvabex.smart.uitl.ToastUtil
import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.PLMediaPlayer
import com.pili.pldroid.player.PLOnAudioFrameListener
import com.pili.pldroid.player.PLOnBufferingUpdateListener
import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.PLOnErrorListener
import com.pili.pldroid.player.PLOnInfoListener
import com.pili.pldroid.player.PLOnPreparedListener
import com.pili.pldroid.player.PlayerState

import java.io.IOException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers itself with the player for each callback in prepare, so all player events end up in
 * the overrides at the bottom of this class.
 */
class MyService : Service(), PLOnPreparedListener, PLOnInfoListener,
    PLOnCompletionListener, PLOnAudioFrameListener, PLOnErrorListener,
    PLOnBufferingUpdateListener {

    private val TAG = "MyService"

    companion object {
        val action: String = "com.cyvabex.smart"
        val btPress: String = "com.cyvabex.smart.press"

        /**
         * playStart, playLeft and playRight are the values carried in the btPress extra and in
         * ServiceBean.type; receiveEventBus matches on them.
         */
        val playStart: Int = 100001
        val playStop: Int = 100002

        val playLeft: Int = 200001//上一首
        val playRight: Int = 200002//下一首
        var mMediaPlayer: PLMediaPlayer? = null
        var mAVOptions: AVOptions? = null
        var mAudioPath: String = ""
        /**
         * Selects the notification's play or pause icon and gates the per-frame events in
         * onAudioFrameAvailable.
         */
        var mIsPlaying: Boolean = true
        var imgUrl: String = ""
        var teacher: String = ""//老师
        var bean: SearchDetailsBean? = null
        /**
         * Index into bean.data; updateNotification and audioPlayer both read bean.data at this
         * index.
         */
        var mPosition = 0 //当前位置
        var remoteViews: RemoteViews? = null
        var notification: Notification? = null

        //通话
        var mTelephonyManager: TelephonyManager? = null
        var mPhoneStateListener: PhoneStateListener? = null
        var mPausedByCall = false //播放因通话暂停


    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Log.e(TAG, "服务启动~")
        EventBus.getDefault().register(this)
        // pressReceiver is a property initializer, so it already exists when onCreate runs;
        // onDestroy unregisters it.
        registerReceiver(pressReceiver, IntentFilter(action))
    }

    // 通知栏按钮的广播转为与播放页按钮相同的 ServiceBean 事件
    private val pressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the extra yields 0, which matches none of the three codes, so
            // receiveEventBus only reposts "0" and refreshes the notification.
            EventBus.getDefault().post(ServiceBean(intent.getIntExtra(btPress, 0)))
        }
    }

    fun setForegroundService() {
        Log.e(TAG, "================>setForegroundService")
        // The channel id is the action string, the same id the builder below uses; Android 8 and
        // later need this channel before the notification can be posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                action, "示例之家", NotificationManager.IMPORTANCE_DEFAULT
            )
            val manager: NotificationManager =
                getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(channel)
        }
        val context = this
        val contentIntent = PendingIntent.getActivity(
            context, 0,
            Intent(context, MainActivity::class.java), 0
        )
        // A new RemoteViews is made on each call; updateNotification later changes this same
        // instance and re-posts the notification built here.
        remoteViews = RemoteViews(getPackageName(), R.layout.notificationview)
        remoteViews!!.setImageViewResource(
            R.id.button_play_status,
            if (mIsPlaying) R.drawable.icon_pause_anim else R.drawable.icon_play_anim
        )
        // Each click sends a broadcast with the action string and a btPress extra holding
        // playLeft, playStart or playRight.
        remoteViews?.setOnClickPendingIntent(R.id.button_play_left, getPendingIntent(context, playLeft))
        remoteViews?.setOnClickPendingIntent(R.id.button_play_status, getPendingIntent(context, playStart))
        remoteViews?.setOnClickPendingIntent(R.id.button_play_right, getPendingIntent(context, playRight))
        val builder = NotificationCompat.Builder(context, action)
        builder.setSmallIcon(R.mipmap.fuju_tb)
            .setContent(remoteViews).setOngoing(true).setContentIntent(contentIntent)
        builder.setSmallIcon(R.mipmap.fuju_tb)
            .setOngoing(true).setContentIntent(contentIntent)
        notification = builder.build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Gives the expanded notification the same controls as the collapsed one.
            notification!!.bigContentView = remoteViews
        }
        // Uses id 1, the same id updateNotification passes to notify, so each update replaces this
        // foreground notification.
        startForeground(1, notification!!)
        // remoteViews is now non-null, so this call fills in title, teacher and image without
        // building the notification again.
        updateNotification()
    }

    /**
     * Request codes 1, 2 and 3 keep the three PendingIntents apart, because their intents differ
     * only in extras and extras are ignored when intents are compared. With one shared code,
     * FLAG_UPDATE_CURRENT would overwrite the extra and every button would send the last state.
     * Any other state returns null.
     */
    fun getPendingIntent(context: Context, state: Int): PendingIntent? {
        val intent = Intent()
        intent.action = action
        val bundle = Bundle()
        bundle.putInt(btPress, state)
        intent.putExtras(bundle)
        var pendingIntent: PendingIntent? = null
        if (state == playLeft) {
            Log.e(TAG, "我到playLeft")
            pendingIntent = PendingIntent.getBroadcast(
                context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else if (state == playStart) {
            Log.e(TAG, "我到playStart")
            pendingIntent = PendingIntent.getBroadcast(
                context, 2, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else if (state == playRight) {
            Log.e(TAG, "我到playRight")
            pendingIntent = PendingIntent.getBroadcast(
                context, 3, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
        return pendingIntent
    }

    //广播准备
    fun prepare() {
        // A fresh AVOptions is made on each call but only passed to the player when the player is
        // created, so later calls keep the options of the first.
        mAVOptions = AVOptions()
        mAVOptions?.setInteger("audio-data-callback", 1)

        // 播放器只创建一次，之后复用
        if (mMediaPlayer == null) {
            mMediaPlayer = PLMediaPlayer(this, mAVOptions)
            mMediaPlayer!!.isLooping = false
            mMediaPlayer!!.setOnPreparedListener(this);
            mMediaPlayer!!.setOnCompletionListener(this);
            mMediaPlayer!!.setOnErrorListener(this);

            mMediaPlayer!!.setOnInfoListener(this);

            mMediaPlayer!!.setOnBufferingUpdateListener(this);

            mMediaPlayer!!.setOnAudioFrameListener(this);
            // A partial wake lock keeps the CPU awake so playback can go on with the screen off.
            mMediaPlayer!!.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK)
        }
        try {
            mMediaPlayer!!.setDataSource(mAudioPath);
            // prepareAsync returns at once; onPrepared then starts playback. An IOException is
            // only logged, which leaves the player unprepared and posts no event.
            mMediaPlayer!!.prepareAsync();
        } catch (e: IOException) {
            e.printStackTrace();
        }
    }

    /**
     * 注册接打电话监听
     */
    fun startTelephonyListener() {
        // Dropping any earlier listener first means a repeated onStartCommand leaves only one
        // listener registered.
        stopTelephonyListener()
        mTelephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        if (null == mTelephonyManager) {
            Log.e(TAG, "初始化TelephonyManager失败!!!")
            return
        }

        mPhoneStateListener = object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, incomingNumber: String?) { //state 当前状态 incomingNumber,貌似没有去电的API
                super.onCallStateChanged(state, incomingNumber)
                // Ringing is only logged; playback pauses once the call is active (OFFHOOK).
                when (state) {
                    TelephonyManager.CALL_STATE_RINGING -> {
                        Log.e(TAG, "PhoneStateListener: CALL_STATE_RINGING: $incomingNumber")
                    }
                    TelephonyManager.CALL_STATE_OFFHOOK ->
                    {
                        Log.e(TAG, "PhoneStateListener: CALL_STATE_OFFHOOK")
                        //当有电话打进来，应该暂停播放
                        if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
                            mMediaPlayer!!.pause()
                            mPausedByCall = true
                        }
                    }
                    TelephonyManager.CALL_STATE_IDLE -> {
                        Log.e(TAG, "PhoneStateListener: CALL_STATE_IDLE")

                        // 当有电话进来的时候挂断电话后 应该继续播放（只续播因通话暂停的）
                        if (mMediaPlayer != null && mPausedByCall) {
                            // The flag is cleared before resuming, so a later IDLE does not
                            // restart a track the user paused. mIsPlaying is not changed by either
                            // branch.
                            mPausedByCall = false
                            mMediaPlayer!!.start()
                        }

                        //电话结束时，从电话进来到电话恢复正常
                    }
                }
            }
        }

        try {
            // Any exception from listen is only logged, and playback then runs without call
            // handling.
            mTelephonyManager?.listen(
                mPhoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 取消 通话监听
     */
    fun stopTelephonyListener() {
        // Both fields are cleared, so a second call does nothing.
        if (null != mTelephonyManager && null != mPhoneStateListener) {
            mTelephonyManager!!.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE)
            mTelephonyManager = null
            mPhoneStateListener = null
        }
    }

    fun release() {
        // mMediaPlayer is set to null so the next prepare builds a new player.
        if (mMediaPlayer != null) {
            mMediaPlayer!!.stop()
            mMediaPlayer!!.release()
            mMediaPlayer = null
        }
    }

    // 更新通知栏内容
    fun updateNotification() {
        Log.e(TAG, "我到了这里updateNotification")
        val mNotificationManager: NotificationManagerCompat

        // On the first call no views exist yet. setForegroundService builds them and calls back
        // here once.
        if (remoteViews == null) {
            setForegroundService()
            return
        }
        remoteViews!!.setImageViewResource(
            R.id.button_play_status,
            if (mIsPlaying) R.drawable.icon_pause_anim else R.drawable.icon_play_anim
        ) // 更新暂停图标
        // Needs bean set and mPosition within bean.data.
        remoteViews?.setTextViewText(R.id.tv_notification_title, bean!!.data[mPosition].name)// 更新音频名
        remoteViews?.setTextViewText(
            R.id.tv_notification_content, teacher
        ) // 更新描述内容

        val context = this
        mNotificationManager = NotificationManagerCompat.from(context)
        // Glide loads the image asynchronously. All three outcomes re-post notification 1, so new
        // text and icons still show when the image fails or is cleared; only the success path sets
        // the image.
        Glide.with(context).asBitmap().load((imgUrl)).into(
            object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    remoteViews?.setImageViewBitmap(R.id.iv_notification_icon, resource)
                    mNotificationManager.notify(1, notification!!)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    mNotificationManager.notify(1, notification!!)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    mNotificationManager.notify(1, notification!!)
                }
            })
    }


    //上一首，下一首会获取网络链接
    fun audioPlayer(type: Boolean) {
        // Rewinds and pauses the current track before the data source is replaced.
        mMediaPlayer!!.seekTo(0)
        mMediaPlayer!!.pause()
        if (type) {
            // Next wraps around: with 3 tracks, position 2 becomes 3, which is greater than 2, so
            // it goes back to 0.
            mPosition++
            if (mPosition > bean!!.data.size - 1) {
                mPosition = 0
                mAudioPath = bean!!.data[mPosition].url
            } else {
                mAudioPath = bean!!.data[mPosition].url
            }
        } else {
            // Previous does not wrap: position 0 becomes -1, is clamped back to 0, and the first
            // track is prepared again.
            mPosition--
            if (mPosition < 0) {
                mPosition = 0
                mAudioPath = bean!!.data[mPosition].url
            } else {
                mAudioPath = bean!!.data[mPosition].url
            }
        }
        // Sets the new url on the existing player; onPrepared starts it.
        prepare()
    }

    /**
     * As a sticky subscriber, this receives a ServiceBean sent with postSticky before registration
     * as soon as onCreate registers the service; delivery is always on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveEventBus(event: ServiceBean) {
        Log.e(
            TAG,
            event.type.toString() + "==============>我在这里了" + mMediaPlayer!!.getPlayerState()
        )

        //上一首
        if (event.type == playLeft) {
            // Set before switching, so the notification shows the pause icon while the new track
            // prepares.
            mIsPlaying = true
            audioPlayer(false)
        }
        //播放/暂停
        else if (event.type == playStart) {
            // Any state other than PLAYING or PAUSED leaves playback and mIsPlaying unchanged.
            when (mMediaPlayer!!.getPlayerState()) {
                PlayerState.PLAYING ->                   //播放
                {
                    mIsPlaying = false
                    mMediaPlayer!!.pause()

                }

                PlayerState.PAUSED ->                   //暂停
                {
                    mIsPlaying = true
                    mMediaPlayer!!.start()
                }
            }
        }
        //下一首
        else if (event.type == playRight) {
            mIsPlaying = true
            audioPlayer(true)
        }
        // Reposts the type as a string, for example "200002" after next, for other subscribers.
        EventBus.getDefault().post(event.type.toString())
        updateNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.e(TAG, "启动广播中~")
        if (null != intent) {
            val bundle = intent.extras
        }
        // Order matters: the notification goes up first, then preparing starts playback, then call
        // handling begins.
        setForegroundService()
        prepare()
        startTelephonyListener()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e(TAG, "服务销毁，广播销毁中~")
        // The call listener is removed before the player is released, so a call ending cannot
        // restart a released player.
        stopTelephonyListener()
        release()
        unregisterReceiver(pressReceiver)
        EventBus.getDefault().unregister(this)
    }


    override fun onPrepared(preparedFlag: Int) {
        // Playback starts as soon as preparing finishes, both at first start and after each track
        // change.
        mMediaPlayer!!.start()
        mIsPlaying = true
        EventBus.getDefault().post("onPrepared")
    }

    override fun onInfo(what: Int, extra: Int) {
        // 信息码 702 或 10002 时通知订阅者
        if (what == 702 || what == 10002) {
            // Both codes produce the same "10002" string event.
            EventBus.getDefault().post("10002")
        }
    }

    override fun onCompletion() {
        // Clearing the flag stops the per-frame events; the notification is not refreshed here.
        mIsPlaying = false
        EventBus.getDefault().post("onCompletion")
    }

    override fun onAudioFrameAvailable(
        buf: ByteArray,
        size: Int,
        samplerate: Int,
        channels: Int,
        datawidth: Int,
        pts: Long
    ) {
        if (null == mMediaPlayer) return
        // One event is posted for every audio frame, but only while mIsPlaying is true.
        if (mIsPlaying) {
            EventBus.getDefault().post("onAudioFrameAvailable")
        }

    }

    override fun onError(errorCode: Int): Boolean {
        Log.e(TAG, "Error happened, errorCode = $errorCode")
        // -4 shows no toast, -3 shows a toast and returns false, and every other code shows a
        // toast and returns true.
        when (errorCode) {
            // 错误码 -4 不提示
            -4 -> {
            }
            -3 -> {
                ToastUtil.show(this, "IO Error !")
                return false
            }
            -2 -> ToastUtil.show(this, "打开播放器失败!")
            else -> ToastUtil.show(this, "unknown error !")
        }
        return true
    }

    override fun onBufferingUpdate(percent: Int) {
    }
}
