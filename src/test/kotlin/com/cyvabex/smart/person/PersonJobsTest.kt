/*
 * Tests the screens reached from the person page: family management, the message centre and the
 * help centre, plus the multi-control screens. fromPersonPage builds MainActivity, taps the tab
 * labelled 我的, taps a row by view id and returns the intent that tap started. Each test builds its
 * target activity from that intent. The tests then compare the rows shown with the state held in
 * StubCloud (members, homes and groups). Renames, deletes and picks go through popups driven by
 * the helpers tap and type.
 */
package com.cyvabex.smart.person

import android.content.Intent
import android.view.View
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.cyvabex.smart.*
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.home.*
import com.cyvabex.smart.mvp.model.bean.MoreControlContentBean
import com.cyvabex.smart.ui.activity.person.*
import com.cyvabex.smart.ui.adapter.AdapterMoreControl1
import com.tuya.smart.android.device.bean.MultiControlDataPointsBean
import com.tuya.smart.android.device.bean.MultiControlDevInfoBean
import com.tuya.smart.home.sdk.bean.MemberBean
import com.tuya.smart.stub.StubCloud
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Jobs 20 to 23: family management, message centre and help centre from the person page, multi-control. */
@RunWith(AppTestRunner::class)
class PersonJobsTest {

    /**
     * Taps a row of the person page (the fourth tab of MainActivity), then does [afterTap] before the
     * answers arrive, and answers the screen it asks for.
     */
    private fun fromPersonPage(row: Int, afterTap: (ActivityController<MainActivity>) -> Unit = {}): Intent? {
        // Kept as a controller so that afterTap can drive the main screen's lifecycle, for example
        // to destroy it.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        idle()
        (views(main.window.decorView).first { it is TextView && it.text.toString() == "我的" }.parent as View).performClick()
        idle()
        // row is a view id on the person page, not a list position.
        main.findViewById<View>(row).performClick()
        // Runs before idle, so whatever it does happens while the tapped screen's answers are
        // still pending.
        afterTap(controller)
        idle()
        // Null when the tap started nothing.
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun familyManagementListsAddsAndRemovesMembersAndRenamesTheHome() {
        val home = signUp()
        // One light in the home, so the family screen's device list has exactly one row.
        device("light", home)
        val family = Robolectric.buildActivity(FamilyManagementActivity::class.java, fromPersonPage(R.id.me_rl1)).setup().get()
        idle()
        // The first list shows the home's devices by name; rv_family_list below shows its members.
        assertEquals(listOf("智能灯"), family.findViewById<RecyclerView>(R.id.rv_family_list1).rows(R.id.sbmc))
        val members = family.findViewById<RecyclerView>(R.id.rv_family_list)
        assertEquals(listOf("13800000000"), members.rows(R.id.tv_family_phone))
        family.findViewById<View>(R.id.add_user).performClick()
        // Built from the intent the family screen started. After saving, the same members
        // RecyclerView is read again and must show the new member.
        val add = Robolectric.buildActivity(FamilyAddManagementActivity::class.java, shadowOf(family).nextStartedActivity).setup().get()
        add.findViewById<EditText>(R.id.et_family_add_name).setText("小明")
        add.findViewById<EditText>(R.id.et_family_add_phone).setText("13900000000")
        add.findViewById<View>(R.id.bt_family_add_ok).performClick()
        idle()
        assertEquals(listOf("13800000000", "小明"), members.rows(R.id.tv_family_name))
        // StubCloud now holds two members for this home: the owner and 小明.
        assertEquals(2, StubCloud.members.getValue(home.homeId).size)
        // A long press while a refresh is on its way is ignored, not a crash.
        val row = members.at(1)
        // This post starts the refresh that the long press must survive; idle lets it finish only
        // after the press.
        EventBus.getDefault().post(MemberBean())
        row.performLongClick()
        idle()
        // After idle the list is settled, so the second row is long-pressed again and the delete
        // is confirmed.
        members.at(1).performLongClick()
        tap("确定")
        // Only the owner is left, both in StubCloud and in the adapter.
        assertEquals(listOf("13800000000"), StubCloud.members.getValue(home.homeId).map { it.nickName })
        assertEquals(1, members.adapter!!.itemCount)
        // The rename must reach StubCloud, the shared UriConstant.homeName and the screen's header
        // alike.
        family.findViewById<View>(R.id.rl_person_title1).performClick()
        type("新家")
        assertEquals("新家", StubCloud.homes.getValue(home.homeId).name)
        assertEquals("新家", UriConstant.homeName)
        assertEquals("新家", family.findViewById<TextView>(R.id.home_name).text.toString())
    }

    @Test
    fun messageCentreListsTheMessages() {
        // Adding a switch to the home yields one message that names the device.
        device("switch", signUp())
        val messages = Robolectric.buildActivity(MessageActivity::class.java, fromPersonPage(R.id.me_rl2)).setup().get()
        idle()
        assertEquals(listOf("设备「智能插座」已添加"), messages.findViewById<RecyclerView>(R.id.rv_message_list).rows(R.id.tv_message_content))
    }

    @Test
    fun helpCentreShowsItsSevenQuestions() {
        signUp()
        val help = Robolectric.buildActivity(HelpActivity::class.java, fromPersonPage(R.id.me_rl3)).setup().get()
        val questions = help.findViewById<RecyclerView>(R.id.rv_help_list).rows(R.id.tv_help_wt)
        assertEquals(7, questions.size)
        // The list ends with question 7, so all seven rows were bound.
        assertEquals("7.怎么删除已经添加的设备？", questions.last())
        // Leaving the app before the help centre answers does not crash it.
        fromPersonPage(R.id.me_rl3) { it.pause().stop().destroy() }
    }

    @Test
    fun multiControlLinksTwoDevicesAndRenamesAndDeletesTheGroup() {
        val home = signUp()
        // Plug first, then lamp, so the device list shows them in that order.
        val plug = device("switch", home)
        val lamp = device("light", home)
        val screen = Robolectric.buildActivity(MoreControlActivity::class.java).setup().get()
        idle()
        val devices = screen.findViewById<RecyclerView>(R.id.rv_more_control_list)
        assertEquals(listOf("智能插座", "智能灯"), devices.rows(R.id.tv_more_control_title))
        // Opens the plug's data points; tap then picks the point 开关.
        devices.at(0).performClick()
        idle()
        tap("开关")
        // Kept as a controller so it can be paused and resumed later to reload its groups.
        val content = Robolectric.buildActivity(MoreControlContentActivity::class.java, shadowOf(screen).nextStartedActivity).setup()
        idle()
        assertEquals(View.VISIBLE, content.get().findViewById<View>(R.id.tv_more_control_content).visibility)
        content.get().findViewById<View>(R.id.tv_right_title).performClick()
        val link = Robolectric.buildActivity(MoreControlContent1Activity::class.java, shadowOf(content.get()).nextStartedActivity).setup().get()
        idle()
        val others = link.findViewById<RecyclerView>(R.id.rv_more_control_content_list1)
        // The device already chosen is left out of the link list, so only the lamp remains.
        assertEquals(listOf("智能灯"), others.rows(R.id.tv_more_control_title))
        // A data point with no name is left out of the popup, and the picked one is still saved.
        link.getList()[0] = MultiControlDevInfoBean(lamp.devId, "智能灯", "", listOf(MultiControlDataPointsBean(2, ""), MultiControlDataPointsBean(1, "开关")))
        others.at(0).performClick()
        tap("开关")
        // Names the group 联动; saving it finishes the link screen.
        type("联动")
        assertTrue(link.isFinishing)
        // The single group joins data point 1 of the lamp and data point 1 of the plug.
        assertEquals(setOf(lamp.devId to 1, plug.devId to 1), StubCloud.groups.single().groupDetail.map { it.devId to it.dpId }.toSet())

        // Pausing and resuming the content screen reloads its group list, which then shows the new
        // group.
        content.pause().resume()
        idle()
        val groups = content.get().findViewById<RecyclerView>(R.id.rv_more_control_content_list1)
        assertEquals(listOf("联动"), groups.rows(R.id.tv_more_control_title))
        groups.at(0).performClick()
        type("全屋")
        assertEquals("全屋", StubCloud.groups.single().groupName)
        assertEquals(listOf("全屋"), groups.rows(R.id.tv_more_control_title))
        // A long press followed by 确定 deletes the group from StubCloud and from the list.
        groups.at(0).performLongClick()
        tap("确定")
        assertTrue(StubCloud.groups.isEmpty())
        assertEquals(0, groups.adapter!!.itemCount)

        // A row reused for an item without a title shows none.
        val points = AdapterMoreControl1(mutableListOf(MoreControlContentBean("开关", plug.devId, 1, true), MoreControlContentBean("亮度", plug.devId, 2, false)))
        // One holder is bound to both items in turn, so the second bind must overwrite what the
        // first set.
        val holder = points.onCreateViewHolder(groups, 0)
        points.onBindViewHolder(holder, 0)
        points.onBindViewHolder(holder, 1)
        // The second item's flag is false, and after binding it the title reads empty even though
        // it carries 亮度.
        assertEquals("", holder.getView<TextView>(R.id.tv_more_control_title).text.toString())
    }
}
