// Stand-in for the smart-home cloud SDK (not served here): in-memory scenes and automations of the homes in StubCloud.
package com.tuya.smart.stub

import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean
import com.tuya.smart.home.sdk.bean.scene.SceneBean
import com.tuya.smart.home.sdk.bean.scene.SceneCondition
import com.tuya.smart.home.sdk.bean.scene.SceneTask
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.bean.DeviceBean
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/** TuyaHomeSdk.getSceneManagerInstance() */
class StubSceneManager {

    fun getSceneList(homeId: Long, callback: ITuyaResultCallback<List<SceneBean>>) =
        answer(callback, "家庭不存在") {
            if (StubCloud.myHome(homeId) != null) scenes.values.filter { it.first == homeId }.map { copy(it.second) } else null
        }

    /**
     * stickyOnTop, background and matchType are accepted but never set on the bean, whereas the
     * SDK saves them with the scene.
     */
    fun createScene(homeId: Long, name: String, stickyOnTop: Boolean, background: String,
                    conditions: List<SceneCondition>?, tasks: List<SceneTask>?, matchType: Int,
                    callback: ITuyaResultCallback<SceneBean>) =
        answer(callback, "家庭不存在") {
            if (StubCloud.myHome(homeId) == null) return@answer null
            val bean = SceneBean()
            bean.id = "scene" + (++lastId)
            bean.name = name
            bean.isEnabled = true
            bean.conditions = conditions
            bean.actions = tasks
            store(homeId, bean)
        }

    fun getTaskDevList(homeId: Long, callback: ITuyaResultCallback<List<DeviceBean>>) = devicesOf(homeId, callback)

    fun getConditionDevList(homeId: Long, callback: ITuyaResultCallback<List<DeviceBean>>) = devicesOf(homeId, callback)

    fun getDeviceTaskOperationList(devId: String, callback: ITuyaResultCallback<List<TaskListBean>>) = operationsOf(devId, callback)

    fun getDeviceConditionOperationList(devId: String, callback: ITuyaResultCallback<List<TaskListBean>>) = operationsOf(devId, callback)

    /** An action that sets the dps in [dps] (dpId -> value) on the device. */
    fun createDpTask(devId: String, dps: Map<String, Any>): SceneTask {
        val points = StubCloud.dataPoints(devId)
        val task = SceneTask()
        task.entityId = devId
        task.entityName = StubCloud.devices[devId]?.name
        task.executorProperty = HashMap(dps)
        task.actionDisplayNew = dps.mapValuesTo(LinkedHashMap()) { (dpId, value) ->
            val dp = points.find { it.dpId.toString() == dpId }
            listOf(dp?.name ?: dpId, if (value is Boolean) (if (value) "开" else "关") else value.toString() + (dp?.unit ?: ""))
        }
        return task
    }

    /** The weather conditions an automation can be triggered by. */
    fun getConditionListAll(homeId: Long, showFahrenheit: Boolean, callback: ITuyaResultCallback<List<ConditionListBean>>) =
        answer(callback, "家庭不存在") {
            if (StubCloud.myHome(homeId) == null) return@answer null
            fun enums(vararg pairs: Pair<String, String>) = EnumProperty(linkedMapOf(*pairs))
            // The list is fixed here and showFahrenheit only switches the temperature range,
            // whereas the SDK fetches the condition types from the cloud.
            listOf(
                ConditionListBean("temp", "温度", if (showFahrenheit) ValueProperty(-40, 104, "°F") else ValueProperty(-40, 40, "°C")),
                ConditionListBean("humidity", "湿度", enums("dry" to "干燥", "comfort" to "舒适", "wet" to "潮湿")),
                ConditionListBean("condition", "天气", enums("sunny" to "晴天", "cloudy" to "多云", "rainy" to "下雨", "snowy" to "下雪")),
                ConditionListBean("pm25", "PM2.5", enums("fine" to "优", "good" to "良", "polluted" to "污染")),
                ConditionListBean("aqi", "空气质量", enums("fine" to "优", "good" to "良", "polluted" to "污染")),
                ConditionListBean("sunsetrise", "日出日落", enums("sunrise" to "日出", "sunset" to "日落")),
                ConditionListBean("windSpeed", "风速", ValueProperty(0, 40, "m/s"))
            )
        }

    /** The place at lon/lat; named after the home there when there is one. */
    fun getCityByLatLng(lon: String, lat: String, callback: ITuyaResultCallback<PlaceFacadeBean>) =
        answer(callback, "无法定位") {
            val x = lon.toDoubleOrNull()
            val y = lat.toDoubleOrNull()
            if (x == null || y == null) return@answer null
            val home = StubCloud.myHomes().find { it.lon == x && it.lat == y && it.geoName.isNotEmpty() }
            // The place id is only a hash of the coordinates cut to 24 bits, and the city name is
            // the home's geoName or the coordinates to two decimals, where the SDK looks the city
            // up in the cloud.
            PlaceFacadeBean((x to y).hashCode().toLong() and 0xffffffL, home?.geoName ?: String.format("%.2f,%.2f", x, y), y, x)
        }

    private fun devicesOf(homeId: Long, callback: ITuyaResultCallback<List<DeviceBean>>) =
        answer(callback, "家庭不存在") {
            StubCloud.myHome(homeId)?.deviceList?.filter { StubCloud.dataPoints(it.devId).isNotEmpty() }
        }

    private fun operationsOf(devId: String, callback: ITuyaResultCallback<List<TaskListBean>>) =
        answer(callback, "设备不存在") {
            if (!StubCloud.devices.containsKey(devId)) return@answer null
            StubCloud.dataPoints(devId).map { dp ->
                val tasks = LinkedHashMap<Any, String>()
                when (dp.type) {
                    "bool" -> { tasks[true] = "开"; tasks[false] = "关" }
                    "enum" -> dp.range.forEach { tasks[it] = it }
                }
                TaskListBean(dp.name, dp.dpId.toLong(), dp.type, tasks, TaskListBean.ValueSchemaBean(dp.min, dp.max))
            }
        }

    companion object {
        /** sceneId -> (homeId, scene) */
        internal val scenes = LinkedHashMap<String, Pair<Long, SceneBean>>()
        private var lastId = 0

        /** Clears all scenes (tests). */
        fun reset() {
            scenes.clear()
            lastId = 0
        }

        /** The scene, as (homeId, scene), when it belongs to a home of the signed-in user. */
        internal fun mine(sceneId: String) = scenes[sceneId]?.takeIf { StubCloud.myHome(it.first) != null }

        /** Keeps a copy of [bean] (manual scenes without conditions) and answers another copy. */
        internal fun store(homeId: Long, bean: SceneBean): SceneBean {
            if (bean.conditions.isNullOrEmpty()) bean.conditions = null
            scenes[bean.id] = homeId to copy(bean)
            return copy(bean)
        }

        @Suppress("UNCHECKED_CAST")
        internal fun <T : Serializable> copy(value: T): T {
            val bytes = ByteArrayOutputStream()
            ObjectOutputStream(bytes).use { it.writeObject(value) }
            return ObjectInputStream(ByteArrayInputStream(bytes.toByteArray())).readObject() as T
        }

        /** Answers later on the main thread: the result of [work], or onError when no session is open or it gives null. */
        internal fun <T> answer(callback: ITuyaResultCallback<T>, notFound: String, work: () -> T?) = StubCloud.post {
            if (StubCloud.needLogin()) return@post callback.onError(SESSION_LOST, "登录已过期，请重新登录")
            val result = work()
            if (result != null) callback.onSuccess(result) else callback.onError(NOT_FOUND, notFound)
        }

        internal fun answer(callback: IResultCallback, notFound: String, work: () -> Boolean) = StubCloud.post {
            if (StubCloud.needLogin()) return@post callback.onError(SESSION_LOST, "登录已过期，请重新登录")
            if (work()) callback.onSuccess() else callback.onError(NOT_FOUND, notFound)
        }

        private const val SESSION_LOST = "USER_SESSION_LOSS"
        private const val NOT_FOUND = "NOT_FOUND"
    }
}

/** TuyaHomeSdk.newSceneInstance(sceneId) */
class StubScene(private val sceneId: String) {

    fun modifyScene(bean: SceneBean, callback: ITuyaResultCallback<SceneBean>) =
        StubSceneManager.answer(callback, "场景不存在") {
            val home = StubSceneManager.mine(sceneId)?.first ?: return@answer null
            bean.id = sceneId
            StubSceneManager.store(home, bean)
        }

    fun deleteScene(callback: IResultCallback) =
        StubSceneManager.answer(callback, "场景不存在") { StubSceneManager.mine(sceneId) != null && StubSceneManager.scenes.remove(sceneId) != null }

    fun enableScene(sceneId: String, callback: IResultCallback) = setEnabled(sceneId, true, callback)

    fun disableScene(sceneId: String, callback: IResultCallback) = setEnabled(sceneId, false, callback)

    /** Sets each action's dps on its device. */
    fun executeScene(callback: IResultCallback) =
        StubSceneManager.answer(callback, "场景不存在") {
            // Runs the actions at once by publishing their dps to devices StubCloud knows,
            // skipping other entity ids, whereas the SDK asks the cloud to run the scene.
            val scene = StubSceneManager.mine(sceneId)?.second ?: return@answer false
            scene.actions.orEmpty().filter { StubCloud.devices.containsKey(it.entityId) }
                .forEach { StubCloud.publishDps(it.entityId, it.executorProperty) }
            true
        }

    private fun setEnabled(sceneId: String, enabled: Boolean, callback: IResultCallback) =
        StubSceneManager.answer(callback, "场景不存在") {
            StubSceneManager.mine(sceneId)?.second?.let { it.isEnabled = enabled } != null
        }
}
