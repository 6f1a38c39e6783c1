/*
 * Lets the user pick the value of one weather-based scene condition and passes the resulting
 * SceneCondition on. initView reads a ConditionListBean, a type and a category from the intent
 * extras. Enum types fill a single-choice list from the property's enum map, while "temp" and
 * "windSpeed" set up a seek bar from the ValueProperty's min, max and unit. city() asks the Tuya
 * scene manager for the place at UriConstant's coordinates and stores it in placeFacadeBean, which
 * getResultWeather needs. The confirm title button calls getResultWeather, which builds the
 * condition and either opens SmartSetActivity or returns it as a result, depending on category.
 */
package com.cyvabex.smart.ui.activity.smart

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.cyvabex.smart.R
import com.cyvabex.smart.api.TuYaApiService
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.mvp.model.bean.WeatherContentBean
import com.cyvabex.smart.ui.adapter.AdapterWeatherContent
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean
import com.tuya.smart.home.sdk.bean.scene.SceneCondition
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean
import com.tuya.smart.home.sdk.bean.scene.condition.property.EnumProperty
import com.tuya.smart.home.sdk.bean.scene.condition.property.ValueProperty
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule
import com.tuya.smart.home.sdk.bean.scene.condition.rule.ValueRule
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.xw.repo.BubbleSeekBar
import kotlinx.android.synthetic.main.activity_weather_content.*

class WeatherContentActivity : BaseActivity(), View.OnClickListener {

    private val TAG = "WeatherContentActivity"
    // Rows for enum-type conditions, one per entry of the enum map, in the map's iteration order;
    // the adapter is built on this list, so adapter.data holds these rows.
    private val list = ArrayList<WeatherContentBean>()
    // Set only by the enum branches of initView; getResultWeather uses it to map a checked row's
    // text back to its key.
    private var enumProperty: EnumProperty? = null
    // Set only for "temp" and "windSpeed"; its min, max and unit configure the seek bar and its
    // labels.
    private var valueProperty: ValueProperty? = null
    // Selects the branch in initView and getResultWeather, and is passed to the rule factories as
    // the condition's type.
    private var type = ""
    private var bean = ConditionListBean()
    // Comparison operator for value rules; it starts as "<" and changes only through the three
    // operator buttons in onClick.
    private var symbol = "<"
    // Stays null until the city lookup's onSuccess runs.
    private var placeFacadeBean: PlaceFacadeBean? = null
    private var adapter: AdapterWeatherContent? = null
    // "0" makes getResultWeather start SmartSetActivity; any other value returns the condition to
    // the caller instead.
    private var category: String = "0"
    private var value: String = ""
    // Index of the last tapped row, or -1 before any tap. Because the previous row is cleared
    // before the tapped row is set, at most one row has select true at any time.
    private var pos = -1
    // Unit suffix from the ValueProperty, appended to the progress label.
    private var unit = ""
    // The value put into the ValueRule. It stays 0 unless the seek bar is released or an arrow
    // button is tapped.
    private var progressWeather = 0

    override fun layoutId(): Int {
        return R.layout.activity_weather_content
    }

    override fun initView() {
        iv_title_back.setOnClickListener { finish() }
        tv_right_title.visibility = View.GONE
        tv_right_title.text = "确认"
        rv_weather_content_list.layoutManager = LinearLayoutManager(this)
        // With no extras this whole block is skipped, so the confirm button keeps the GONE
        // visibility set above and gets no click listener.
        intent.extras?.apply {
            // The cast and the !! calls throw if "bean", "type" or "category" is missing or holds
            // another type.
            bean = getSerializable("bean") as ConditionListBean
            type = getString("type")!!
            category = getString("category")!!
            tv_title.text = getString("title")
            tv_right_title.text = "确认"
            tv_right_title.visibility = View.VISIBLE
            tv_right_title.setOnClickListener(this@WeatherContentActivity)

            // A type not listed here sets up neither the list nor the seek bar.
            when (type) {
                "sunsetrise" -> {
                    //日出日落
                    enumProperty = bean.property as EnumProperty
                    // Enum types show the list and hide the seek-bar header.
                    ll_weather_content_title.visibility = View.GONE
                    rv_weather_content_list.visibility = View.VISIBLE
                    // Each row shows the map's value; getResultWeather looks its key up again.
                    for ((key, value) in enumProperty?.enums!!) {
                        Log.e(TAG, "============>$key/$value")
                        val weatherContentBean = WeatherContentBean(value, false)
                        list.add(weatherContentBean)
                    }
                    adapter = AdapterWeatherContent(list)
                    rv_weather_content_list.adapter = adapter
                    // Registering the checkbox id is what makes the child click listener below
                    // fire for it.
                    adapter!!.addChildClickViewIds(R.id.cb_adapter_content_select)
                    adapter!!.setOnItemChildClickListener { _, view, position ->
                        if (view.id == R.id.cb_adapter_content_select) {
                            val cbSelect =
                                view.findViewById<CheckBox>(R.id.cb_adapter_content_select)
                            // Example: tapping row 2 first sets pos to 2; tapping row 5 then
                            // clears row 2, sets pos to 5 and gives row 5 its checkbox state.
                            // Tapping the same row again clears it and then sets it to the box's
                            // state, so unchecking leaves no row selected.
                            if (pos != -1) {
                                adapter!!.data[pos].select = false
                                pos = position
                            } else {
                                pos = position
                            }
                            // The flag follows the checkbox's state after the click; the full
                            // refresh lets the previously selected row be rebound too.
                            adapter!!.data[position].select = cbSelect.isChecked
                            adapter!!.notifyDataSetChanged()
                            Log.e(TAG, "============>${adapter!!.data[position].select}")
                        }
                    }
                }
                "condition" -> {
                    // Same list setup as "sunsetrise"; only the enum map taken from the property
                    // differs.
                    enumProperty = bean.property as EnumProperty
                    ll_weather_content_title.visibility = View.GONE
                    rv_weather_content_list.visibility = View.VISIBLE
                    for ((key, value) in enumProperty?.enums!!) {
                        Log.e(TAG, "============>$key/$value")

                        val weatherContentBean = WeatherContentBean(value, false)
                        list.add(weatherContentBean)
                    }
                    adapter = AdapterWeatherContent(list)
                    rv_weather_content_list.adapter = adapter
                    adapter!!.addChildClickViewIds(R.id.cb_adapter_content_select)
                    adapter!!.setOnItemChildClickListener { _, view, position ->
                        if (view.id == R.id.cb_adapter_content_select) {
                            val cbSelect =
                                view.findViewById<CheckBox>(R.id.cb_adapter_content_select)
                            if (pos != -1) {
                                adapter!!.data[pos].select = false
                                pos = position
                            } else {
                                pos = position
                            }
                            adapter!!.data[position].select = cbSelect.isChecked
                            adapter!!.notifyDataSetChanged()
                            Log.e(TAG, "============>${adapter!!.data[position].select}")
                        }
                    }
                }
                "aqi" -> {
                    // Same list setup as the branches above, for this type's enum map.
                    enumProperty = bean.property as EnumProperty
                    //空气质量
                    ll_weather_content_title.visibility = View.GONE
                    rv_weather_content_list.visibility = View.VISIBLE
                    for ((key, value) in enumProperty?.enums!!) {
                        Log.e(TAG, "============>$key/$value")
                        val weatherContentBean = WeatherContentBean(value, false)
                        list.add(weatherContentBean)
                    }
                    adapter = AdapterWeatherContent(list)
                    rv_weather_content_list.adapter = adapter
                    adapter!!.addChildClickViewIds(R.id.cb_adapter_content_select)
                    adapter!!.setOnItemChildClickListener { _, view, position ->
                        if (view.id == R.id.cb_adapter_content_select) {
                            val cbSelect =
                                view.findViewById<CheckBox>(R.id.cb_adapter_content_select)
                            if (pos != -1) {
                                adapter!!.data[pos].select = false
                                pos = position
                            } else {
                                pos = position
                            }
                            adapter!!.data[position].select = cbSelect.isChecked
                            adapter!!.notifyDataSetChanged()
                            Log.e(TAG, "============>${adapter!!.data[position].select}")
                        }
                    }
                }
                "pm25" -> {
                    enumProperty = bean.property as EnumProperty
                    //PM2.5
                    ll_weather_content_title.visibility = View.GONE
                    rv_weather_content_list.visibility = View.VISIBLE
                    for ((key, value) in enumProperty?.enums!!) {
                        Log.e(TAG, "============>$key/$value")
                        val weatherContentBean = WeatherContentBean(value, false)
                        list.add(weatherContentBean)
                    }
                    adapter = AdapterWeatherContent(list)
                    rv_weather_content_list.adapter = adapter
                    adapter!!.addChildClickViewIds(R.id.cb_adapter_content_select)
                    adapter!!.setOnItemChildClickListener { _, view, position ->
                        if (view.id == R.id.cb_adapter_content_select) {
                            val cbSelect =
                                view.findViewById<CheckBox>(R.id.cb_adapter_content_select)
                            if (pos != -1) {
                                adapter!!.data[pos].select = false
                                pos = position
                            } else {
                                pos = position
                            }
                            adapter!!.data[position].select = cbSelect.isChecked
                            adapter!!.notifyDataSetChanged()
                            Log.e(TAG, "============>${adapter!!.data[position].select}")

                        }
                    }
                }
                "humidity" -> {
                    // Same list setup again; every enum branch shares pos and the one adapter
                    // field.
                    enumProperty = bean.property as EnumProperty
                    //空气湿度
                    ll_weather_content_title.visibility = View.GONE
                    rv_weather_content_list.visibility = View.VISIBLE
                    for ((key, value) in enumProperty?.enums!!) {
                        Log.e(TAG, "============>$key/$value")
                        val weatherContentBean = WeatherContentBean(value, false)
                        list.add(weatherContentBean)
                    }
                    adapter = AdapterWeatherContent(list)
                    rv_weather_content_list.adapter = adapter
                    adapter!!.addChildClickViewIds(R.id.cb_adapter_content_select)
                    adapter!!.setOnItemChildClickListener { _, view, position ->
                        if (view.id == R.id.cb_adapter_content_select) {
                            val cbSelect =
                                view.findViewById<CheckBox>(R.id.cb_adapter_content_select)
                            if (pos != -1) {
                                adapter!!.data[pos].select = false
                                pos = position
                            } else {
                                pos = position
                            }
                            adapter!!.data[position].select = cbSelect.isChecked
                            adapter!!.notifyDataSetChanged()
                            Log.e(TAG, "============>${adapter!!.data[position].select}")
                        }
                    }
                }
                "windSpeed" -> {
                    // Value types hide the list and show the seek-bar header instead.
                    valueProperty = bean.property as ValueProperty
                    //风速
                    ll_weather_content_title.visibility = View.VISIBLE
                    rv_weather_content_list.visibility = View.GONE
                    // The bar spans the property's min to max and starts at 0. Example: min 0, max
                    // 60 and unit "m/s" give the labels "0m/s", "0m/s" and "60m/s".
                    bsb_weather_content.configBuilder.max(valueProperty?.max!!.toFloat()).min(valueProperty?.min!!.toFloat()).progress(0f)
                        .build()
                    unit = valueProperty?.unit!!
                    tv_weather_content_text.text = 0.toString()+unit
                    tv_weather_content_bsb_title1.text = valueProperty?.min.toString()+unit
                    tv_weather_content_bsb_title2.text = valueProperty?.max.toString()+unit
                }
                "temp" -> {
                    //温度
                    valueProperty = bean.property as ValueProperty
                    ll_weather_content_title.visibility = View.VISIBLE
                    rv_weather_content_list.visibility = View.GONE
                    // Same range setup as "windSpeed", but the starting and range labels are
                    // written before unit is read and without it; only later progress updates
                    // append the unit.
                    bsb_weather_content.configBuilder.max(valueProperty?.max!!.toFloat()).min((valueProperty?.min!!.toFloat())).progress(0F).build()
                    tv_weather_content_text.text = 0.toString()
                    tv_weather_content_bsb_title1.text = valueProperty?.min.toString()
                    tv_weather_content_bsb_title2.text = valueProperty?.max.toString()
                    unit = valueProperty?.unit!!
                    Log.e(TAG, "============>${valueProperty?.max}/${valueProperty?.min}")
                }
            }
        }
        // These buttons share onClick and are registered whatever the type is.
        tv_weather_content_min.setOnClickListener(this)
        tv_weather_content_dy.setOnClickListener(this)
        tv_weather_content_max.setOnClickListener(this)
        iv_weather_icon_left.setOnClickListener(this)
        iv_weather_icon_right.setOnClickListener(this)

        // The release callback and the arrow buttons update progressWeather. Intermediate moves
        // refresh the label only.
        bsb_weather_content.onProgressChangedListener = (object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(
                seekBar: BubbleSeekBar?,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
                // The label is the integer progress plus unit, e.g. 12 with "m/s" gives "12m/s".
                tv_weather_content_text.text = progress.toString()+unit
            }

            override fun getProgressOnActionUp(seekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
                progressWeather = progress
                Log.e(TAG, "getProgressOnActionUp==================>${progress}")
            }

            // Only logs; it does not touch progressWeather.
            override fun getProgressOnFinally(seekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                Log.e(TAG, "getProgressOnFinally==================>${progress}")
            }

        })

        // The place arrives through the callback; a confirm tap before onSuccess reaches the early
        // return in getResultWeather.
        city()
    }

    override fun initData() {}

    // Builds the weather condition from the current screen state and hands it on. A value type
    // uses symbol and progressWeather. Any other type uses the enum key of the checked list row.
    // Until city() has set placeFacadeBean, only a toast is shown.
    private fun getResultWeather() {
        val place = placeFacadeBean ?: return ToastUtil.show(this, "获取定位失败")
        // An enum type with no checked row leaves this empty SceneCondition as the result that
        // gets sent on.
        var condition = SceneCondition()
        when (type) {
            "temp", "windSpeed" -> {
                value = tv_weather_content_text.text.toString()
                // Example: type "temp", symbol ">" and progressWeather 25 produce
                // ValueRule.newInstance("temp", ">", 25). The operator buttons and the arrows feed
                // the two inputs.
                condition = TuYaApiService.ruleWeather(
                    place,
                    type,
                    ValueRule.newInstance(type, symbol, progressWeather)
                )
            }
            else -> {
                // Every row is scanned; since at most one row is flagged (see pos), the condition
                // comes from that row.
                for (row in adapter!!.data) {
                    if (row.select) {
                        // The key is found by reverse lookup: filterValues keeps the entries whose
                        // value equals the row's text, and first() takes one of their keys. If two
                        // keys share a value, the one the map yields first is used; first() throws
                        // if nothing matches.
                        condition = TuYaApiService.ruleWeather(
                            place,
                            type,
                            EnumRule.newInstance(type, enumProperty?.enums!!.filterValues { it == row.content }.keys.first())
                        )
                    }
                }
            }
        }

        // The same condition is delivered in both branches under the "list" key.
        when (category) {
            "0" -> {
                // Opens SmartSetActivity with the condition and category "1", then closes this
                // screen.
                startActivity(Intent(this, SmartSetActivity::class.java).apply {
                    Bundle().apply {
                        putSerializable("list", condition)
                        putString("category", "1")
                    }.also { putExtras(it) }
                })
                finish()
            }
            else -> {
                // Returns the condition to the launching screen with result code 2000 and closes
                // this screen.
                val intent = Intent()
                val bundle = Bundle()
                bundle.putSerializable("list", condition)
                intent.putExtras(bundle)
                this.setResult(2000, intent)
                finish()
            }
        }
    }

    private fun city() {
        // Longitude is passed before latitude, both as strings taken from UriConstant.
        TuyaHomeSdk.getSceneManagerInstance()
            .getCityByLatLng(
                UriConstant.lon.toString(),
                UriConstant.lat.toString(),
                object : ITuyaResultCallback<PlaceFacadeBean> {
                    override fun onSuccess(result: PlaceFacadeBean) {
                        placeFacadeBean = result
                    }

                    // On failure placeFacadeBean stays null, so every later confirm only shows the
                    // location toast.
                    override fun onError(errorCode: String, errorMessage: String) {
                        ToastUtil.show(this@WeatherContentActivity, errorMessage)
                    }

                })
    }

    override fun start() {}

    override fun onClick(v: View?) {
        when (v?.id) {
            // The three operator buttons work as a radio group: the tapped one gets the highlight
            // background, the other two are cleared, and symbol takes the matching operator.
            R.id.tv_weather_content_min -> {
                tv_weather_content_min.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_e05721_50)
                tv_weather_content_dy.background = null
                tv_weather_content_max.background = null
                symbol = "<"
            }
            R.id.tv_weather_content_dy -> {
                tv_weather_content_min.background = null
                tv_weather_content_dy.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_e05721_50)
                tv_weather_content_max.background = null
                symbol = "="
            }
            R.id.tv_weather_content_max -> {
                tv_weather_content_min.background = null
                tv_weather_content_dy.background = null
                tv_weather_content_max.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_e05721_50)
                symbol = ">"
            }
            // The confirm button in the title bar; its listener is attached only when extras were
            // present.
            R.id.tv_right_title -> {
                getResultWeather()
            }
            R.id.iv_weather_icon_left->{
                // The arrow limits are fixed at -40 and 40 and do not read the ValueProperty's min
                // or max; each tap moves one step.
                if (bsb_weather_content.progress<=-40){
                    ToastUtil.show(this,"已经是最小值了")
                }else{
                    // This moves the bar directly, and the new value is the one saved.
                    bsb_weather_content.setProgress((bsb_weather_content.progress-1).toFloat())
                    progressWeather = bsb_weather_content.progress
                }
            }
            R.id.iv_weather_icon_right->{
                if (bsb_weather_content.progress>=40){
                    ToastUtil.show(this,"已经是最大值了")
                }else{
                    // Example: at progress 39 a tap sets and saves 40; the next tap shows the
                    // maximum toast and changes nothing.
                    bsb_weather_content.setProgress((bsb_weather_content.progress+1).toFloat())
                    progressWeather = bsb_weather_content.progress
                }
            }
        }
    }

}
