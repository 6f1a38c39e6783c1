/*
 * Plays one episode from a SearchDetailsBean passed with a "position" extra. It shows the episode
 * name, the "name" and "teacher" texts and the "img" poster, and sets up the JzvdStd player with
 * the episode url. ScreenRotateUtils reports device orientation to orientationChange, which moves
 * the player between normal and fullscreen. Listening starts in onResume and stops in onPause,
 * which also releases all videos. onDestroy clears the listener, and back presses go to Jzvd
 * first.
 */
package com.cyvabex.smart.ui.activity.life

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import coil.load

import com.cyvabex.smart.R
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.mvp.model.bean.life.SearchDetailsBean
import com.cyvabex.smart.uitl.ScreenRotateUtils

class VideoPlayActivity : BaseActivity(), ScreenRotateUtils.OrientationChangeListener {

    /**
     * Index into the passed response's data, replaced in initView by the "position" extra.
     */
    private var position: Int = -1
    private var bean: SearchDetailsBean.Data? = null

    override fun layoutId(): Int {
        return R.layout.activity_video_play
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "视频"
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener {
            finish()
        }
        val bundle: Bundle? = intent.extras
        val bean = bundle?.getSerializable("bean") as SearchDetailsBean
        // Bundle.getInt gives 0 when "position" is absent, so the first entry would be played.
        position = bundle!!.getInt("position")
        this.bean = bean.data[position]
        findViewById<TextView>(R.id.tv_video_play_title).text = this.bean!!.name
        findViewById<TextView>(R.id.tv_video_play_name).text =
            bundle.getString("name").toString()
        findViewById<TextView>(R.id.tv_video_play_content).text =
            bundle.getString("teacher").toString()
        findViewById<JzvdStd>(R.id.js_video_play).setUp(
            this.bean!!.url,
            this.bean!!.name
        )
        val imageView = findViewById<JzvdStd>(R.id.js_video_play).posterImageView
        imageView.load(bundle.getString("img"))
        // Preloading is started first, and the next call begins playback once preloading finishes.
        findViewById<JzvdStd>(R.id.js_video_play).startPreloading()
        findViewById<JzvdStd>(R.id.js_video_play).startVideoAfterPreloading()
        // Only the listener is registered here; sensor reporting begins in onResume.
        ScreenRotateUtils.getInstance(this).setOrientationChangeListener(this)

        val recyclerView: RecyclerView = findViewById(R.id.rv_video_play_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {


    }

    override fun start() {
    }

    /**
     * Orientation is in degrees. 45–315 on a normal screen goes fullscreen, so 90 turns it on. 0–44
     * or above 315 in fullscreen returns to normal, so 10 turns it off.
     */
    override fun orientationChange(orientation: Int) {
        //手机旋转启动
        if ((45 <= orientation && 315 >= orientation) &&
            findViewById<JzvdStd>(R.id.js_video_play).screen == JzvdStd.SCREEN_NORMAL
        ) {
            // The turn direction comes from ScreenRotateUtils and is passed on to the player's
            // fullscreen call.
            changeScreenFullLandscape(ScreenRotateUtils.orientationDirection)
        } else if (((0 <= orientation && 44 >= orientation) || (315 < orientation)) &&
            findViewById<JzvdStd>(R.id.js_video_play).screen == JzvdStd.SCREEN_FULLSCREEN
        )
            changeScreenNormal()
    }

    override fun onResume() {
        super.onResume()
        ScreenRotateUtils.getInstance(this).start(this)
    }

    override fun onBackPressed() {
        // When Jzvd reports it handled the press, the activity stays open and only the player
        // reacts.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        ScreenRotateUtils.getInstance(this).stop()
        // Stopping the sensor and releasing players here means no playback or rotation switching
        // continues while the screen is not in front.
        Jzvd.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener stops orientation callbacks from reaching this destroyed activity.
        ScreenRotateUtils.getInstance(applicationContext).setOrientationChangeListener(null)
    }

    private fun changeScreenNormal() {
        if (findViewById<JzvdStd>(R.id.js_video_play) != null &&
            findViewById<JzvdStd>(R.id.js_video_play).screen == JzvdStd.SCREEN_FULLSCREEN
        ) {
            // Runs only in fullscreen, so repeated reports near the upright position do nothing
            // extra.
            this.findViewById<JzvdStd>(R.id.js_video_play).autoQuitFullscreen()
        }
    }

    private fun changeScreenFullLandscape(direction: Float) {
        if (findViewById<JzvdStd>(R.id.js_video_play) != null &&
            findViewById<JzvdStd>(R.id.js_video_play).screen != JzvdStd.SCREEN_FULLSCREEN
        ) {
            // Auto fullscreen is throttled to once per 2000 ms through Jzvd's shared timestamp.
            // For example, with the last switch at 10000 ms, a call at 11500 is skipped
            // (difference 1500) and one at 12100 proceeds.
            if (System.currentTimeMillis() - Jzvd.lastAutoFullscreenTime > 2000) {
                this.findViewById<JzvdStd>(R.id.js_video_play).autoFullscreen(direction)
                Jzvd.lastAutoFullscreenTime = System.currentTimeMillis()
            }
        }
    }
}
