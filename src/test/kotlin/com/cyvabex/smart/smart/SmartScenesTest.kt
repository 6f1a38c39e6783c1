/*
 * Tests the smart page, scene creation and scene editing against StubCloud, with one paired light
 * in a signed-up home made before each test. answer makes and reads scenes straight through the
 * SDK's scene manager and turns a callback into a value after idling. The screens are driven by
 * building each activity from the intent its parent queued (next). Results go back through back,
 * and RecyclerView rows are read only after a forced layout. The last three tests check rules on
 * their own: the weekday flags of TuYaApiService.conditionList, the refusal to remove a scene's
 * last action or condition, and the number range of a function value.
 */
package com.cyvabex.smart.smart

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import com.cyvabex.smart.AppTestRunner
import com.cyvabex.smart.MainActivity
import com.cyvabex.smart.R
import com.cyvabex.smart.api.TuYaApiService
import com.cyvabex.smart.idle
import com.cyvabex.smart.lastToast
import com.cyvabex.smart.signUp
import com.cyvabex.smart.ui.activity.smart.SmartAddActivity
import com.cyvabex.smart.ui.activity.smart.SmartDetailedActivity
import com.cyvabex.smart.ui.activity.smart.SmartFunctionActivity
import com.cyvabex.smart.ui.activity.smart.WeatherContentActivity
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.bean.scene.SceneBean
import com.tuya.smart.home.sdk.bean.scene.SceneCondition
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.stub.StubCloud
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

/** Jobs 12-14 (smart page, scene creation, scene editing) and the rules they rest on. */
@RunWith(AppTestRunner::class)
class SmartScenesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set in setUp before each test.
     */
    private lateinit var home: HomeBean
    private lateinit var light: DeviceBean

    @Before
    fun setUp() {
        home = signUp()
        // Pairing leaves one device waiting; binding it into the home gives the light that every
        // test uses.
        StubCloud.startPairing("light", "ez")
        light = StubCloud.bind(StubCloud.waiting.single(), home.homeId)
    }

    /**
     * The callback must answer by the time idle returns. An error fails the test, and no answer at
     * all fails at out!!.
     */
    private fun <T> answer(call: (ITuyaResultCallback<T>) -> Unit): T {
        var out: T? = null
        call(object : ITuyaResultCallback<T> {
            override fun onSuccess(result: T) { out = result }
            override fun onError(errorCode: String, errorMessage: String) = fail(errorMessage)
        })
        idle()
        return out!!
    }

    private fun scenes() = answer<List<SceneBean>> { TuyaHomeSdk.getSceneManagerInstance().getSceneList(home.homeId, it) }

    private fun newScene(name: String, condition: SceneCondition?) = answer<SceneBean> {
        // Every scene made here turns the light's data point 1 on.
        val task = TuyaHomeSdk.getSceneManagerInstance().createDpTask(light.devId, mapOf("1" to true))
        // listOfNotNull turns a null condition into a scene with no conditions.
        TuyaHomeSdk.getSceneManagerInstance().createScene(home.homeId, name, true, "", listOfNotNull(condition), listOf(task), 1, it)
    }

    /** The class an intent opens, the SDK's route actions resolved through the manifest. */
    private fun target(intent: Intent) = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(target(intent)) as Class<Activity>, intent).setup().get().also { idle() }

    /**
     * Throws if nothing was started.
     */
    private fun next(from: Activity) = open(shadowOf(from).nextStartedActivity)

    /** Hands [child]'s result back to [parent], which started it for a result. */
    private fun back(parent: Activity, child: Activity) {
        // The child's own intent serves as the request, which Robolectric matches to the parent's
        // pending start for a result.
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        idle()
    }

    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); idle() }

    /**
     * The view followed by all its descendants, depth first.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * The first descendant TextView with exactly this text; throws if there is none.
     */
    private fun View.text(text: String) = views(this).first { it is TextView && it.text.toString() == text }

    /** A laid-out row of a list. */
    private fun Activity.row(list: Int, position: Int): View {
        val rv = findViewById<RecyclerView>(list)
        // RecyclerView makes holders only once it is laid out, so the list is given a fixed 1080
        // by 8000 size before the holder is looked up.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 8000)
        // Throws if the position has no bound holder.
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun Activity.titles(list: Int, title: Int) =
        (0 until findViewById<RecyclerView>(list).adapter!!.itemCount).map { row(list, it).findViewById<TextView>(title).text.toString() }

    /** Types [input] into the shown popup, when given, and taps its [text]. */
    private fun popup(text: String, input: String? = null) {
        // The latest dialog is the popup just opened.
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        // The popup must hold exactly one EditText.
        if (input != null) views(root).filterIsInstance<EditText>().single().setText(input)
        root.text(text).performClick()
        idle()
    }

    /** On SmartSetActivity: picks the light, sets its switch to [value] and saves. */
    private fun pickLightAndSave(set: Activity, value: String) {
        // The light is the home's only device, so it is row 0.
        set.row(R.id.rv_snart_set_list, 0).performClick(); idle()
        val function = next(set)
        function.row(R.id.rv_snart_set_list, 0).performClick(); idle()
        // The popup lists the switch values, and value picks one of them.
        popup(value)
        // Saving sends the new action back along the chain of screens.
        function.tap(R.id.tv_right_title)
    }

    /** On WeatherActivity: picks 天气, ticks its first value (晴天) and confirms; answers the value screen. */
    private fun pickSunny(weather: Activity): Activity {
        // 天气 is row 2 of the weather list.
        weather.row(R.id.rv_weather_list, 2).performClick(); idle()
        val content = next(weather)
        content.row(R.id.rv_weather_content_list, 0).findViewById<View>(R.id.cb_adapter_content_select).performClick(); idle()
        content.tap(R.id.tv_right_title)
        return content
    }

    /** On WeatherActivity: picks 风速, steps it to 6 with the ▶ button, picks ">" and confirms. */
    private fun pickWind(weather: Activity): Activity {
        // 风速 is row 6 of the weather list.
        weather.row(R.id.rv_weather_list, 6).performClick(); idle()
        val content = next(weather)
        // Six taps bring the value to 6, which is the value the saved condition shows later.
        repeat(6) { content.tap(R.id.iv_weather_icon_right) }
        content.tap(R.id.tv_weather_content_max)
        content.tap(R.id.tv_right_title)
        return content
    }

    @Test
    fun smartPageListsRunsTogglesDeletesAndOpensScenes() {
        // A manual scene with no conditions and a timed one.
        newScene("回家", null)
        newScene("起床", TuYaApiService.conditionList("周一", "07:00"))
        val page = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = page.get()
        (main.findViewById<View>(R.id.navigation).text("智能").parent as View).performClick()
        idle()
        val list = R.id.rv_smart_list
        // Only 回家 is listed at first, so the first view shows the scene without conditions.
        assertEquals(listOf("回家"), main.titles(list, R.id.tv_adapter_smart_title))
        // Tapping a manual row runs it, and the light's data point 1 becomes true.
        main.row(list, 0).performClick(); idle()
        assertEquals("成功", lastToast())
        assertEquals(true, StubCloud.devices.getValue(light.devId).dps["1"])

        // This tap is not idled, so its load is still pending when the next one starts; the list
        // must still show 起床 just once.
        main.findViewById<View>(R.id.bt_smart_title2).performClick() // two loads overlap
        main.tap(R.id.bt_smart_title2)
        assertEquals(listOf("起床"), main.titles(list, R.id.tv_adapter_smart_title))
        // An enabled scene offers 关闭; tapping the button disables it and flips the label to 开启.
        assertEquals("关闭", main.row(list, 0).findViewById<TextView>(R.id.bt_smart_ok).text)
        main.row(list, 0).findViewById<View>(R.id.bt_smart_ok).performClick(); idle()
        assertEquals("开启", main.row(list, 0).findViewById<TextView>(R.id.bt_smart_ok).text)
        assertEquals(false, scenes().single { it.name == "起床" }.isEnabled)

        main.row(list, 0).findViewById<View>(R.id.tv_adapter_smart_bj).performClick()
        val edit = shadowOf(main).nextStartedActivity
        assertEquals(SmartDetailedActivity::class.java.name, target(edit))
        // The scene is passed whole as a Serializable extra under bean.
        assertEquals("起床", (edit.getSerializableExtra("bean") as SceneBean).name)

        main.row(list, 0).performLongClick(); idle()
        popup("确定")
        // A long press followed by 确定 deletes 起床 and leaves only 回家.
        assertEquals(listOf("回家"), scenes().map { it.name })
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ll_smart_title).visibility)

        main.tap(R.id.iv_smart_add)
        assertEquals(SmartAddActivity::class.java.name, target(shadowOf(main).nextStartedActivity))

        // Replies that arrive after the page is gone are dropped.
        main.tap(R.id.bt_smart_title1)
        // Neither tap is idled, so their replies are still pending when the page is destroyed; the
        // final idle delivers them.
        main.row(list, 0).performClick()
        main.findViewById<View>(R.id.bt_smart_title2).performClick()
        page.pause().stop().destroy()
        idle()
    }

    @Test
    fun sceneCreationMakesDeviceWeatherAndTimerScenes() {
        val add = Robolectric.buildActivity(SmartAddActivity::class.java).setup().get()
        add.tap(R.id.rl_smart_add_title1)
        pickLightAndSave(next(add), "开")
        // Tapping the first entry and saving the light on makes a manual scene right away.
        assertEquals("创建成功", lastToast())

        add.tap(R.id.rl_smart_add_title2)
        // A weather scene: the sunny condition, then the light switched off.
        pickLightAndSave(next(pickSunny(next(add))), "关")

        add.tap(R.id.rl_smart_add_title3)
        val time = next(add)
        time.tap(R.id.rl_smart_time_title)
        val days = next(time)
        days.findViewById<CheckBox>(R.id.cb_item2).isChecked = true
        days.findViewById<CheckBox>(R.id.cb_item4).isChecked = true
        days.tap(R.id.iv_title_back)
        back(time, days)
        // The ticked days come back as text only after the day screen's result is delivered.
        assertEquals("周一,周三", time.findViewById<TextView>(R.id.tv_smart_time_rq).text.toString())
        time.findViewById<TimePicker>(R.id.tnp_smart_time).apply { hour = 6; hour = 7; minute = 5 }
        time.findViewById<EditText>(R.id.tv_smart_time_name).setText("起床")
        time.tap(R.id.tv_right_title)
        pickLightAndSave(next(time), "开")

        // Scenes come back in creation order: manual, weather, timer.
        val (manual, weather, timer) = scenes()
        assertEquals("智能灯", manual.name)
        assertNull(manual.conditions)
        assertEquals(mapOf("1" to true), manual.actions.single().executorProperty)
        assertEquals(listOf("\$condition", "==", "sunny"), weather.conditions.single().expr.single())
        assertEquals(mapOf("1" to false), weather.actions.single().executorProperty)
        assertEquals("起床", timer.name)
        val rule = timer.conditions.single().expr.single() as Map<*, *>
        // 0101000 holds seven flags from 周日 to 周六 with 周一 and 周三 set, and 07:05 is the picker's
        // time.
        assertEquals(listOf("0101000", "07:05"), listOf(rule["loops"], rule["time"]))
    }

    @Test
    fun sceneEditingRenamesRemovesAddsSavesAndDeletes() {
        val scene = newScene("起床", TuYaApiService.conditionList("周一", "07:00"))
        val edit = Robolectric.buildActivity(SmartDetailedActivity::class.java, Intent().putExtra("bean", scene)).setup().get()
        edit.tap(R.id.ll_smart_detailed_name)
        popup("确定", "早安")
        assertEquals("早安", edit.findViewById<TextView>(R.id.tv_smart_detailed_name).text.toString())

        // Adds a second action that turns the light off.
        edit.tap(R.id.tv_smar_detailed_scen_qr)
        pickLightAndSave(next(edit), "关")
        edit.tap(R.id.tv_smar_detailed_scen_tj)
        // The condition popup's 气象变化时 opens the weather picker.
        popup("气象变化时")
        val weather = next(edit)
        weather.row(R.id.rv_weather_list, 6).performClick(); idle()
        StubCloud.session = false // the place lookup fails; confirming only says so
        // Built on its own so the failed lookup can be seen; pickWind below builds a fresh value
        // screen.
        Robolectric.buildActivity(WeatherContentActivity::class.java, shadowOf(weather).nextStartedActivity).setup().get().tap(R.id.tv_right_title)
        assertEquals("获取定位失败", lastToast())
        StubCloud.session = true
        // The wind screen's result goes to the weather screen, and the weather screen's result
        // goes to the editor.
        back(weather, pickWind(weather))
        back(edit, weather)
        // Each list holds two entries; removing the first leaves the new off action and the wind
        // condition.
        for (list in listOf(R.id.rv_smart_detailed_scen_list, R.id.rv_smart_detailed_conditions)) {
            assertEquals(2, edit.findViewById<RecyclerView>(list).adapter!!.itemCount)
            edit.row(list, 0).findViewById<View>(R.id.tv_adapter_smart_detailed_sc).performClick(); idle()
        }
        edit.tap(R.id.tv_right_title)
        assertEquals("编辑成功", lastToast())
        val saved = scenes().single()
        assertEquals("早安", saved.name)
        assertEquals(mapOf("1" to false), saved.actions.single().executorProperty)
        // The saved condition is windSpeed greater than 6.
        assertEquals(listOf("\$windSpeed", ">", 6), saved.conditions.single().expr.single())

        val again = Robolectric.buildActivity(SmartDetailedActivity::class.java, Intent().putExtra("bean", saved)).setup().get()
        again.tap(R.id.tv_smart_detailed_delete)
        popup("确定")
        assertTrue(scenes().isEmpty())
    }

    @Test
    fun conditionListSetsWeekdayFlagsAndTodaysDate() {
        // Today's date in the default time zone, which the rule carries as yyyyMMdd.
        val today = SimpleDateFormat("yyyyMMdd").format(Date())
        // Flags run from 周日 to 周六, so 周一,周三 gives 0101000 and 周日,周六 gives 1000001. A word that is
        // not a weekday, such as 休息, sets nothing, and an empty string gives all zeros.
        mapOf("" to "0000000", "周一,周三" to "0101000", "周日,周六" to "1000001", "周五,休息" to "0000010",
            "周日,周一,周二,周三,周四,周五,周六" to "1111111").forEach { (days, loops) ->
            val condition = TuYaApiService.conditionList(days, "07:05")
            val rule = condition.expr.single() as Map<*, *>
            assertEquals(days, listOf(loops, "07:05", today), listOf(rule["loops"], rule["time"], rule["date"]))
            // The display text is the day list with its commas removed.
            assertEquals(days.replace(",", ""), condition.exprDisplay)
            assertEquals("timer", condition.entitySubIds)
        }
    }

    @Test
    fun lastActionAndLastConditionCannotBeRemoved() {
        val scene = newScene("起床", TuYaApiService.conditionList("周一", "07:00"))
        val edit = Robolectric.buildActivity(SmartDetailedActivity::class.java, Intent().putExtra("bean", scene)).setup().get()
        for (list in listOf(R.id.rv_smart_detailed_scen_list, R.id.rv_smart_detailed_conditions)) {
            // Removing the only item is refused with a toast, and the count stays at 1.
            edit.row(list, 0).findViewById<View>(R.id.tv_adapter_smart_detailed_sc).performClick(); idle()
            assertEquals("最后一项不能删除", lastToast())
            assertEquals(1, edit.findViewById<RecyclerView>(list).adapter!!.itemCount)
        }
    }

    @Test
    fun functionValueMustBeANumberWithinItsRange() {
        val intent = Intent(app, SmartFunctionActivity::class.java)
            .putExtra("devId", light.devId).putExtra("category", "0").putExtra("name", "灯")
        val function = open(intent)
        // Looked up again each time, since the row is laid out anew on each read.
        val brightness = { function.row(R.id.rv_snart_set_list, 1).findViewById<TextView>(R.id.tv_adapter_smart_title1) }
        // The accepted range is 10 to 1000. 9 and 1001 are out of range, a non-number gets its own
        // message, and both bounds are accepted.
        for ((typed, toast) in listOf("9" to "输入的值超出范围", "1001" to "输入的值超出范围", "亮" to "请输入数字", "10" to null, "1000" to null)) {
            ShadowToast.reset()
            function.row(R.id.rv_snart_set_list, 1).performClick(); idle()
            popup("确定", typed)
            // Accepted values show in row 1's value text; rejected ones only raise a toast.
            if (toast != null) assertEquals(typed, toast, lastToast()) else assertEquals(typed, brightness().text.toString())
        }
        assertEquals("保存", function.findViewById<TextView>(R.id.tv_right_title).text.toString())
        function.tap(R.id.tv_right_title)
        // Data point 2 is saved as the number 1000, the last value accepted.
        assertEquals(mapOf("2" to 1000), scenes().single().actions.single().executorProperty)
    }
}
