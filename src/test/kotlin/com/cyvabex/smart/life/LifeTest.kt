/*
 * Tests the life page's course lists, the audio and video players, the web page and the two life
 * presenters against the local backend replacement. Courses and items come from catalog.json in
 * the backend data folder; editCatalog changes that file for one test and restore writes the saved
 * bytes back after it. Screens are reached the way users reach them: firstCategory signs up and
 * opens the life tab, tapRow taps a row and returns the activity it started, and itemIntent builds
 * the extras VideoDetailsActivity hands to the players. Network answers arrive on another thread,
 * so the tests wait with idleUntil.
 */
package com.cyvabex.smart.life

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.Sensor
import android.hardware.SensorManager
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.cyvabex.smart.AppTestRunner
import com.cyvabex.smart.MainActivity
import com.cyvabex.smart.MyService
import com.cyvabex.smart.R
import com.cyvabex.smart.backendData
import com.cyvabex.smart.idle
import com.cyvabex.smart.idleUntil
import com.cyvabex.smart.lastToast
import com.cyvabex.smart.mvp.model.bean.SearchSendBean
import com.cyvabex.smart.mvp.model.bean.life.SearchByTypeSendBean
import com.cyvabex.smart.mvp.model.bean.life.SearchDetailsBean
import com.cyvabex.smart.mvp.model.bean.life.VideoSendBean
import com.cyvabex.smart.mvp.presenter.life.VideoPresenter
import com.cyvabex.smart.mvp.presenter.life.VideoSearchPresenter
import com.cyvabex.smart.mvp.view.life.VideoSearchView
import com.cyvabex.smart.mvp.view.life.VideoView
import com.cyvabex.smart.net.RetrofitManager
import com.cyvabex.smart.net.exception.ExceptionHandle
import com.cyvabex.smart.signUp
import com.cyvabex.smart.ui.activity.life.AudioPlayerActivity
import com.cyvabex.smart.ui.activity.life.LifeWebviewActivity
import com.cyvabex.smart.ui.activity.life.VideoDetailsActivity
import com.cyvabex.smart.ui.activity.life.VideoFragment
import com.cyvabex.smart.ui.activity.life.VideoPlayActivity
import com.cyvabex.smart.ui.adapter.AdapterVideo
import com.cyvabex.smart.ui.adapter.AdapterVideoDetails
import com.cyvabex.smart.ui.fragment.LifeFragment
import com.next.easynavigation.view.EasyNavigationBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.util.DataSource
import java.io.File

/** Jobs 15 to 18 and 26: the life page's courses, their audio and video players, the web page, the presenters. */
@RunWith(AppTestRunner::class)
class LifeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The backend serves this file, so writing it changes the answers every later request gets.
     */
    private val catalog get() = File(backendData, "catalog.json")
    /**
     * Holds the file's bytes as read at the latest edit; null when this test did not edit it.
     */
    private var savedCatalog: ByteArray? = null

    @After
    fun restore() {
        // Writes the saved bytes back so the next test starts from the unedited catalog.
        savedCatalog?.let { catalog.writeBytes(it) }
    }

    private fun editCatalog(edit: (String) -> String) {
        savedCatalog = catalog.readBytes()
        catalog.writeText(edit(String(savedCatalog!!)))
    }

    /** The first category's courses, on the life tab of the main screen (after the system recreated it, when [recreated]). */
    private fun firstCategory(recreated: Boolean = false): RecyclerView {
        // Signs up first, so each call starts from a fresh cloud; the nested click reaches the
        // bottom bar's tab that brings up LifeFragment.
        signUp()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        (main.get().findViewById<EasyNavigationBar>(R.id.navigation).getChildAt(1) as ViewGroup).getChildAt(2).performClick()
        idle()
        // Recreating the main screen rebuilds LifeFragment and its category pages from saved
        // state.
        if (recreated) main.recreate().also { idle() }
        val life = main.get().supportFragmentManager.fragments.filterIsInstance<LifeFragment>().single()
        return life.childFragmentManager.fragments.filterIsInstance<VideoFragment>().first { it.type == "语文" }
            .requireView().findViewById(R.id.rv_video_list)
    }

    /** Lays the list out, taps a row and answers the activity it started. */
    private fun tapRow(list: RecyclerView, row: Int): Intent? {
        // Laid out at 1080 by 1920 so children exist; getChildAt counts laid-out children, which
        // match adapter positions only while the list is at its top.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Clearing first makes the returned intent the one this tap started, or null if the tap
        // started nothing.
        shadowOf(app).clearNextStartedActivities()
        list.getChildAt(row).performClick()
        idle()
        return shadowOf(app).nextStartedActivity
    }

    /** A course's items, as VideoDetailsActivity hands them to the players. */
    private fun itemIntent(screen: Class<*>, position: Int): Intent {
        // Fetched synchronously through the app's own service, so the extras hold the same items
        // the details screen shows.
        val items = RetrofitManager.service.getVideoSearchDetails(SearchByTypeSendBean("11", "1")).blockingFirst()
        // The shadow player needs media info for every source it is given; here each item gets a
        // 2000 ms duration and no preparation delay.
        items.data.forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.url), ShadowMediaPlayer.MediaInfo(2000, 0)) }
        return Intent(app, screen).putExtra("bean", items).putExtra("position", position)
            .putExtra("img", "").putExtra("teacher", "跟着老师朗读").putExtra("name", "王老师")
    }

    @Test
    fun categoryListsCoursesWhichOpenTheirItemsAndThePlayer() {
        val courses = firstCategory()
        idleUntil { courses.adapter != null }
        assertEquals(listOf("古诗词朗读", "成语故事"), (courses.adapter as AdapterVideo).data.map { it.name })
        // The details screen is built from the intent the course row started, so its title and
        // item list come from that row.
        val details = Robolectric.buildActivity(VideoDetailsActivity::class.java, tapRow(courses, 0)).setup().get()
        assertEquals("古诗词朗读", details.findViewById<TextView>(R.id.tv_video_title).text.toString())
        val items = details.findViewById<RecyclerView>(R.id.rv_video_list)
        idleUntil { items.adapter != null }
        assertEquals(listOf("静夜思", "春晓", "登鹳雀楼"), (items.adapter as AdapterVideoDetails).data.map { it.name })
        // Row 1 opens the audio player with position 1.
        val player = tapRow(items, 1)!!
        assertEquals(AudioPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(1, player.getIntExtra("position", -1))
    }

    @Test
    fun recreatedCategoryPageListsItsOwnCourses() {
        val courses = firstCategory(recreated = true)
        idleUntil { courses.adapter != null }
        assertEquals(listOf("古诗词朗读", "成语故事"), (courses.adapter as AdapterVideo).data.map { it.name })
    }

    /** VideoFragment's rule: an answer whose code is not 200 shows its msg. */
    @Test
    fun unknownCategoryShowsTheServersMessage() {
        // With the label renamed, the category 语文 is missing from the catalog, and the server's
        // message for it must show as a toast.
        editCatalog { it.replace("\"label\": \"语文\"", "\"label\": \"国学\"") }
        firstCategory()
        idleUntil { lastToast() == "没有这个分类：语文" }
        assertEquals("没有这个分类：语文", lastToast())
    }

    @Test
    fun audioIsControlledFromScreenNotificationPlaylistAndPhoneCalls() {
        val intent = itemIntent(AudioPlayerActivity::class.java, 0)
        val urls = (intent.getSerializableExtra("bean") as SearchDetailsBean).data.map { it.url }
        val screen = Robolectric.buildActivity(AudioPlayerActivity::class.java, intent).setup().get()
        // The screen starts MyService; the service is built from that started intent and given one
        // start command.
        val service = Robolectric.buildService(MyService::class.java, shadowOf(screen).nextStartedService).create().startCommand(0, 1)
        idle()
        // Playback is read from MyService's static player and path, which hold the current item.
        fun playing(url: String) = MyService.mMediaPlayer!!.isPlaying && MyService.mAudioPath == url
        assertTrue(playing(urls[0]))
        val notifications = app.getSystemService(NotificationManager::class.java)
        // The service runs in the foreground under notification id 1.
        assertEquals(1, shadowOf(service.get()).lastForegroundNotificationId)
        // Each change posts the notification again, also when the course has no cover.
        notifications.cancel(1)
        screen.findViewById<View>(R.id.iv_audio_player).performClick()
        idleUntil { shadowOf(notifications).getNotification(1) != null }
        assertNotNull(shadowOf(notifications).getNotification(1))
        assertFalse(MyService.mMediaPlayer!!.isPlaying)
        screen.findViewById<View>(R.id.iv_audio_player_right).performClick()
        idle()
        assertTrue(playing(urls[1]))
        // The notification, as the shade shows it.
        fun shade() = shadowOf(notifications).getNotification(1).contentView.apply(app, FrameLayout(app))
        assertEquals("春晓", shade().findViewById<TextView>(R.id.tv_notification_title).text.toString())
        shade().findViewById<View>(R.id.button_play_left).performClick()
        idle()
        assertTrue(playing(urls[0]))
        shade().findViewById<View>(R.id.button_play_status).performClick()
        idle()
        assertFalse(MyService.mMediaPlayer!!.isPlaying)
        screen.findViewById<View>(R.id.iv_audio_player_list).performClick()
        idle()
        // Row 1 of the playlist dialog switches to the second item; next then moves to the third.
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_audio_list), 1)
        assertTrue(playing(urls[1]))
        screen.findViewById<View>(R.id.iv_audio_player_right).performClick()
        idle()
        assertTrue(playing(urls[2]))
        assertEquals("登鹳雀楼", shade().findViewById<TextView>(R.id.tv_notification_title).text.toString())
        // A call is taken: the registered listener hears it (without the number, as apps do).
        val telephony = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        // An answered call pauses playback; the number is passed empty.
        telephony.listener.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "")
        assertFalse(MyService.mMediaPlayer!!.isPlaying)
        // The call ends: playback goes on, unless the user had paused it.
        telephony.listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "")
        assertTrue(playing(urls[2]))
        // Pausing from the screen before the next call means the call's end must not resume
        // playback.
        screen.findViewById<View>(R.id.iv_audio_player).performClick()
        idle()
        telephony.listener.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "")
        telephony.listener.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "")
        assertFalse(MyService.mMediaPlayer!!.isPlaying)
        // The player lives in static fields of MyService, and destroying the service ends this
        // run.
        service.destroy()
    }

    @Test
    fun videoPlaysAndGoesFullScreenOnRotation() {
        val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        // The accelerometer is registered before the screen is built, so the screen can listen to
        // it.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        // Position 1 selects the second item, so its title and URL are the ones checked.
        val intent = itemIntent(VideoPlayActivity::class.java, 1)
        val screen = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup().get()
        assertEquals("春晓", screen.findViewById<TextView>(R.id.tv_video_play_title).text.toString())
        val video = screen.findViewById<JzvdStd>(R.id.js_video_play)
        assertEquals((intent.getSerializableExtra("bean") as SearchDetailsBean).data[1].url, video.jzDataSource.currentUrl)
        // The video's surface is shown.
        video.textureView.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 1080, 600)
        idleUntil { video.state == Jzvd.STATE_PLAYING }
        assertEquals(Jzvd.STATE_PLAYING, video.state)
        // The phone turned on its side.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(9.8f, 0f, 0f)).build())
        idle()
        assertEquals(Jzvd.SCREEN_FULLSCREEN, video.screen)
    }

    @Test
    fun webPageLoads() {
        val screen = Robolectric.buildActivity(LifeWebviewActivity::class.java).setup().get()
        // The screen loads a fixed address when created, read back from the WebView shadow's last
        // loaded URL.
        assertEquals("http://video.gzqxw.com/", shadowOf(screen.findViewById<WebView>(R.id.life_webview)).lastLoadedUrl)
    }

    /**
     * Serves as both presenters' view and keeps the latest answer, or an error as message/code.
     */
    private class Recorder : VideoView.View, VideoSearchView.View {
        var answer: String? = null
        override fun getVideo(bean: String) { answer = bean }
        override fun getVideoSearch(bean: String) { answer = bean }
        override fun showError(msg: String, errorCode: Int) { answer = "$msg/$errorCode" }
        override fun showLoading() {}
        override fun dismissLoading() {}
    }

    /** Each presenter hands the server's raw answer to its view, or, when the server fails, the handled error. */
    @Test
    fun presentersHandOnTheAnswerOrTheHandledError() {
        val history = Recorder()
        val search = Recorder()
        // Clears both answers, sends both requests and waits up to ten seconds for both to arrive.
        fun request() {
            history.answer = null; search.answer = null
            VideoPresenter().apply { attachView(history) }.requestVideo(VideoSendBean("13800000000", "1"))
            VideoSearchPresenter().apply { attachView(search) }.requestVideoSearch(SearchSendBean("古诗", "", "", "", "1"))
            idleUntil { history.answer != null && search.answer != null }
        }
        request()
        assertTrue(history.answer!!, history.answer!!.contains("静夜思"))
        // The keyword search must return the matching course and leave out the other one.
        assertTrue(search.answer!!, search.answer!!.contains("古诗词朗读") && !search.answer!!.contains("成语故事"))
        // The catalog becomes unparsable, so both requests fail, and each view gets the same
        // handled server error.
        editCatalog { "{" }
        request()
        assertEquals(List(2) { "服务器异常(400)/${ExceptionHandle.SERVER_ERROR}" }, listOf(history.answer, search.answer))
    }
}
