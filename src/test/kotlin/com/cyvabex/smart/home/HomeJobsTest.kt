/*
 * Tests the home page, pairing, rooms and the pairing failure page against the stub cloud, with
 * the signed-up home from signUp in each test's setup. Small helpers at the top walk a view tree
 * depth-first, find and tap dialog texts, and lay out a RecyclerView so its rows exist before they
 * are read. Each test builds screens with Robolectric, drives them by clicks or results, calls
 * idle so posted answers run, and then checks both the shown texts and the cloud's stored home,
 * rooms and devices.
 */
package com.cyvabex.smart.home

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.view.*
import android.widget.*
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.cyvabex.smart.*
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.ui.activity.home.*
import com.cyvabex.smart.ui.fragment.HomeFragment
import com.tuya.smart.activator.ui.body.ui.activity.BleWifiOrAPConfigFailureActivity
import com.tuya.smart.activator.ui.body.ui.activity.BleWifiOrAPConfigFailureActivity.BleWifiErrorPagerType.*
import com.tuya.smart.activator.ui.body.ui.data.enum_.BleWifiOrAPErrorCode
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback
import com.tuya.smart.panelcaller.api.DevicePanelActivity
import com.tuya.smart.stub.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.*
import java.util.concurrent.TimeUnit

/** A device of the catalogue bound to the home, as pairing leaves it. */
internal fun device(kind: String, home: HomeBean) = StubCloud.bind(StubWaiting(kind, kind, "ez"), home.homeId)

/**
 * Lists the view and all of its descendants depth-first, each parent before its children; a group
 * holding two TextViews gives [group, text1, text2], and a plain View gives just itself.
 */
internal fun views(v: View): List<View> =
    listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/**
 * Every TextView subclass counts, so Button and EditText labels are included too.
 */
internal fun texts(v: View) = views(v).filterIsInstance<TextView>().map { it.text.toString() }

/**
 * Uses the most recently shown dialog, so the helpers below act only on whichever dialog opened
 * last.
 */
internal fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView

/**
 * Picks the first match in depth-first order and throws if no text matches; it idles afterwards so
 * the answer to the click has run before the caller checks anything.
 */
internal fun tap(text: String) = views(dialog()).first { (it as? TextView)?.text?.toString() == text }.performClick().also { idle() }

internal fun type(text: String) {
    // single() throws unless the dialog holds exactly one EditText.
    views(dialog()).filterIsInstance<EditText>().single().setText(text)
    tap("确定")
}

/** The laid-out row at [position]. */
internal fun RecyclerView.at(position: Int): View {
    // An exact 2000 by 2000 layout makes the list bind the rows that fit; a position beyond that
    // area has no holder, and the !! below throws.
    val size = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)
    measure(size, size)
    layout(0, 0, 2000, 2000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/**
 * Reads the text with the given id from every adapter position, laying the list out again for each
 * row.
 */
internal fun RecyclerView.rows(id: Int) = (0 until adapter!!.itemCount).map { at(it).findViewById<TextView>(id).text.toString() }

/** Jobs 9, 10, 11 and 25 (home page, pairing, rooms, pairing failure page) and the rules they rest on. */
@RunWith(AppTestRunner::class)
class HomeJobsTest {
    private lateinit var home: HomeBean
    /**
     * Read live from the stub, so it reflects each change a screen has made to the home; getValue
     * throws if the home is not there.
     */
    private val cloud get() = StubCloud.homes.getValue(home.homeId)

    @Before
    fun signedUpWithPlace() {
        // These place fields are global and are set before signing up, so every screen built in
        // the test sees the same place.
        UriConstant.lat = 31.2; UriConstant.lon = 121.5; UriConstant.address = "上海"
        home = signUp()
    }

    /**
     * single() fails if the main screen holds no HomeFragment or more than one.
     */
    private fun page(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    /** The devices of the home page's tab for the room. */
    private fun room(page: HomeFragment, roomId: Long) = page.childFragmentManager.fragments
        .filterIsInstance<RoomFragment>().last { it.roomId == roomId }.requireView().findViewById<RecyclerView>(R.id.rv_home_list)

    /**
     * Room id 0 is the all-devices tab: the plug belongs to no room and the light only to the
     * first room, yet both appear there, while tab 1, the first room, lists only the light.
     */
    @Test
    fun homePageShowsRoomsDevicesAndWeatherAndActsOnThem() {
        val plug = device("switch", home)
        cloud.rooms[0].deviceList.add(device("light", home))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val page = page(main)
        val root = page.requireView()
        assertEquals(home.name, root.findViewById<TextView>(R.id.myhome_name).text.toString())
        assertEquals(listOf("全部", "客厅", "主卧", "次卧", "餐厅", "厨房", "厕所"), texts(root.findViewById(R.id.siv_home)))
        assertEquals("晴", root.findViewById<TextView>(R.id.myhome_tian_qi).text.toString())
        val list = room(page, 0)
        assertEquals(listOf("智能插座", "智能灯"), list.rows(R.id.sbmc))
        root.findViewById<ViewPager>(R.id.vp_home).currentItem = 1
        idle()
        assertEquals(listOf("智能灯"), room(page, cloud.rooms[0].roomId).rows(R.id.sbmc))

        // The sensor is bound after the page has loaded; invoking the private refresh listener of
        // the list's SwipeRefreshLayout reloads without a gesture, so the count goes from 2 to 3.
        device("sensor", home)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(list.parent) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
        assertEquals(3, list.adapter!!.itemCount)

        list.at(0).performClick()
        val panel = shadowOf(main).nextStartedActivity
        assertEquals(DevicePanelActivity::class.java.name, panel.component!!.className)
        assertEquals(plug.devId, panel.getStringExtra("devId"))
        // A long press opens a confirm dialog; confirming removes the device from the cloud,
        // leaving 2 of 3, and the list then shows only the remaining two.
        list.at(0).performLongClick()
        tap("确定")
        assertEquals(2, cloud.deviceList.size)
        assertEquals(listOf("智能灯", "温湿度传感器"), list.rows(R.id.sbmc))

        // A second home is created straight through the SDK; tapping the home name lists homes in
        // a dialog, and choosing it replaces both the name and the tabs.
        TuyaHomeSdk.getHomeManagerInstance().createHome("别墅", 120.1, 30.3, "杭州", listOf("书房"), object : ITuyaHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {}
            override fun onError(errorCode: String, errorMsg: String) {}
        })
        idle()
        root.findViewById<TextView>(R.id.myhome_name).performClick()
        idle()
        tap("别墅")
        assertEquals("别墅", root.findViewById<TextView>(R.id.myhome_name).text.toString())
        assertEquals(listOf("全部", "书房"), texts(root.findViewById(R.id.siv_home)))
    }

    /** Runs the pairing screen until it closes, then ends it as Android would, which stops its searches. */
    private fun pairs(screen: ActivityController<AddActivity>) {
        // Lets the pairing answers run; the screen must already be finishing, or the assertion
        // fails before it is torn down.
        idle()
        assertTrue(screen.get().isFinishing)
        screen.pause().stop().destroy()
    }

    /**
     * One AddActivity asks SetAddActivity for a result; pairing is started before that result is
     * handed back, so the waiting switch is found when the result arrives.
     */
    @Test
    fun pairingFromTheWifiScreenTakesWaitingDevicesOrTimesOut() {
        val first = Robolectric.buildActivity(AddActivity::class.java).setup()
        val asked = shadowOf(first.get()).nextStartedActivityForResult
        val wifi = Robolectric.buildActivity(SetAddActivity::class.java, asked.intent).setup().get()
        wifi.findViewById<EditText>(R.id.wifi_mc).setText("home-wifi")
        wifi.findViewById<EditText>(R.id.wifi_mm).setText("12345678")
        wifi.findViewById<View>(R.id.bt_set_add_ok).performClick()
        StubCloud.startPairing("switch", "ez")
        shadowOf(first.get()).receiveResult(asked.intent, shadowOf(wifi).resultCode, shadowOf(wifi).resultIntent)
        pairs(first)
        // No log line may contain the Wi-Fi password or any token held by the stub cloud.
        assertTrue(ShadowLog.getLogs().none { log -> log.msg.contains("12345678") || StubCloud.tokens.keys.any { log.msg.contains(it) } })
        // Bluetooth is enabled before the ble pairing; the devices end up in the cloud in pairing
        // order, switch, light, sensor.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        for ((kind, mode) in listOf("light" to "ble", "sensor" to "gw")) {
            StubCloud.startPairing(kind, mode)
            pairs(Robolectric.buildActivity(AddActivity::class.java).setup())
        }
        assertEquals(listOf("智能插座", "智能灯", "温湿度传感器"), cloud.deviceList.map { it.name })

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val pager = page(main).requireView().findViewById<ViewPager>(R.id.vp_home)
        // Tab 0 lists all devices and tab n the room at index n-1, so ending on tab 2 leaves
        // rooms[1]'s tab current.
        for (tab in listOf(2, 1, 2)) {
            pager.currentItem = tab
            idle()
        }
        (room(page(main), cloud.rooms[1].roomId).parent.parent as View).findViewById<View>(R.id.tv_home_add).performClick()
        StubCloud.startPairing("switch", "ez")
        pairs(Robolectric.buildActivity(AddActivity::class.java, shadowOf(main).nextStartedActivity).setup())
        assertEquals(listOf("智能插座"), cloud.rooms[1].deviceList.map { it.name })

        val add = Robolectric.buildActivity(AddActivity::class.java).setup().get()
        // No pairing is waiting, so 61 seconds of main-looper time pass with nothing found and the
        // timeout dialog must show; cancelling it closes the screen.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
        assertTrue(texts(dialog()).contains("搜索超时"))
        tap("取消")
        assertTrue(add.isFinishing)
    }

    /** Each answer reaches a home page that has already closed: first as a success, then as a failure. */
    @Test
    fun pagesLeftBeforeTheirAnswersArriveTakeThemQuietly() {
        // The test passes when no call below throws.
        for (fails in listOf(false, true)) {
            device("switch", home)
            val main = Robolectric.buildActivity(MainActivity::class.java).setup()
            idle()
            val page = page(main.get())
            room(page, 0).at(0).performLongClick()
            // Clicked without tap, so nothing is idled and the delete answer is still waiting on
            // the looper.
            views(dialog()).first { (it as? TextView)?.text?.toString() == "确定" }.performClick()
            // These calls send further requests whose answers stay queued until the screen is
            // destroyed.
            page.childFragmentManager.fragments.filterIsInstance<RoomFragment>().first().TuYaRoom()
            page.receiveEventBusHome(emptyList())
            page.TuYaRegistered()
            page.TuYaHomeList()
            main.pause().stop().destroy()
            // The false round answers with a session and the true round without one; idle then
            // delivers the queued answers to a page that is already gone.
            StubCloud.session = !fails
            idle()
        }
    }

    @Test
    fun manualAddPageKeepsItsTitleWhenRebuilt() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, AddManualFragment.getInstance("手动添加")).commitNow()
        // Recreating rebuilds the fragment from saved state, so its title must come back from the
        // state it kept.
        host.recreate()
        val page = host.get().supportFragmentManager.fragments.single().requireView()
        assertEquals("手动添加", page.findViewById<TextView>(R.id.tv_add_manual_content).text.toString())
    }

    @Test
    fun automaticAddPageScansAgainAfterTheWifiScreen() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, AddAutomaticFragment.getInstance("自动添加")).commitNow()
        idle()
        host.get().findViewById<View>(R.id.bt_automatic_wifi).performClick()
        val asked = shadowOf(host.get()).nextStartedActivityForResult
        // The result is delivered while the host is stopped and restarted, and the host resumes
        // afterwards, which is the order Android uses when returning from another screen.
        host.pause().stop().restart()
        shadowOf(host.get()).receiveResult(asked.intent, 1000, android.content.Intent().putExtra("pass", "12345678"))
        host.resume()
        StubCloud.startPairing("light", "ble")
        idle()
        // The page scans again after the result, so the waiting ble light is paired and the host
        // closes.
        assertTrue(host.get().isFinishing)
        assertEquals(listOf("智能灯"), cloud.deviceList.map { it.name })
    }

    @Test
    fun wifiScreenRefusesAnEmptyNameOrPassword() {
        // Each empty field shows its own toast and keeps the screen open.
        val wifi = Robolectric.buildActivity(SetAddActivity::class.java).setup().get()
        val name = wifi.findViewById<EditText>(R.id.wifi_mc)
        val ok = wifi.findViewById<View>(R.id.bt_set_add_ok)
        name.setText("")
        ok.performClick()
        assertEquals("请输入wifi名", lastToast())
        name.setText("home-wifi")
        wifi.findViewById<EditText>(R.id.wifi_mm).setText("")
        ok.performClick()
        assertEquals("请输入wifi密码", lastToast())
        assertFalse(wifi.isFinishing)
        // The Wi-Fi name stays empty, so the refused entries are not stored.
        assertEquals("", UriConstant.wifiName)
    }

    @Test
    fun roomsAreListedAddedDeletedRenamedAndFilled() {
        device("switch", home)
        val rooms = Robolectric.buildActivity(RoomActivity::class.java).setup().get()
        idle()
        val list = rooms.findViewById<RecyclerView>(R.id.rv_room_list)
        // The new home starts with six rooms.
        assertEquals(listOf("客厅", "主卧", "次卧", "餐厅", "厨房", "厕所"), list.rows(R.id.tv_adapter_room_title))
        rooms.findViewById<View>(R.id.tv_room_add).performClick()
        // An empty name is refused with a toast, so the add dialog is opened again.
        type("")
        assertEquals("请输入房间名称", lastToast())
        rooms.findViewById<View>(R.id.tv_room_add).performClick()
        type("书房")
        assertEquals("书房", list.rows(R.id.tv_adapter_room_title).last())
        // The added room is index 6, the seventh row; deleting it brings the cloud back to six
        // rooms.
        list.at(6).performLongClick()
        tap("确定")
        assertEquals(6, cloud.rooms.size)

        list.at(0).performClick()
        val set = Robolectric.buildActivity(RoomSetActivity::class.java, shadowOf(rooms).nextStartedActivity).setup().get()
        idle()
        set.findViewById<View>(R.id.rl_room_set_title).performClick()
        type("大客厅")
        assertEquals("大客厅", cloud.rooms[0].name)
        assertEquals("大客厅", set.findViewById<TextView>(R.id.tv_room_set_name).text.toString())
        val inRoom = set.findViewById<RecyclerView>(R.id.rv_room_set_list_ok)
        val others = set.findViewById<RecyclerView>(R.id.rv_room_set_list_no)
        // The switch belongs to no room, so it starts in the other-devices list; its icon moves it
        // into this room and, tapped again in the room's list, moves it back out.
        others.at(0).findViewById<View>(R.id.iv_adapter_room_set).performClick()
        idle()
        assertEquals(listOf("智能插座"), cloud.rooms[0].deviceList.map { it.name })
        assertEquals(listOf("智能插座"), inRoom.rows(R.id.tv_adapter_room_set_title))
        inRoom.at(0).findViewById<View>(R.id.iv_adapter_room_set).performClick()
        idle()
        assertTrue(cloud.rooms[0].deviceList.isEmpty())
        assertEquals(listOf("智能插座"), others.rows(R.id.tv_adapter_room_set_title))
    }

    @Test
    fun roomSettingsSplitTheRoomsDevicesFromAllOthers() {
        // Only the switch belongs to rooms[0]; the light, which is in rooms[1], and the sensor,
        // which is in no room, both show in the other list.
        cloud.rooms[0].deviceList.add(device("switch", home))
        cloud.rooms[1].deviceList.add(device("light", home))
        device("sensor", home)
        val set = Robolectric.buildActivity(RoomSetActivity::class.java, android.content.Intent()
            .putExtra("name", "客厅").putExtra("roomId", cloud.rooms[0].roomId)).setup().get()
        idle()
        assertEquals(listOf("智能插座"), set.findViewById<RecyclerView>(R.id.rv_room_set_list_ok).rows(R.id.tv_adapter_room_set_title))
        assertEquals(listOf("智能灯", "温湿度传感器"), set.findViewById<RecyclerView>(R.id.rv_room_set_list_no).rows(R.id.tv_adapter_room_set_title))
    }

    @Test
    fun pairingFailurePageFollowsItsPageType() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each page type shows its own title, and both show the timeout text for the TIMEOUT code.
        for ((type, title) in listOf(NOT_FOUND_ROUTER to "未找到路由器", OTHER to "添加设备失败")) {
            BleWifiOrAPConfigFailureActivity.actionStart(from, type, BleWifiOrAPErrorCode.TIMEOUT)
            val page = Robolectric.buildActivity(BleWifiOrAPConfigFailureActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
            idle()
            assertTrue(texts(page.window.decorView).containsAll(listOf(title, "配网超时")))
        }
    }
}
