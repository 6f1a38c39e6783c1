// Stand-in for the smart-home cloud SDK's device panel (not served here): one plain screen, built in code, with the
// device's name and its data points from StubCloud; tapping a point switches it, picks the next value, or steps it.
package com.tuya.smart.panelcaller.api

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.tuya.smart.stub.StubCloud
import com.tuya.smart.stub.StubDp

class DevicePanelActivity : Activity() {
    private lateinit var rows: LinearLayout
    private var devId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        devId = intent.getStringExtra("devId").orEmpty()
        rows = LinearLayout(this)
        rows.orientation = LinearLayout.VERTICAL
        rows.setPadding(40, 40, 40, 40)
        setContentView(ScrollView(this).apply { addView(rows) })
        show()
    }

    private fun show() {
        rows.removeAllViews()
        val device = StubCloud.devices[devId]
        rows.addView(TextView(this).apply { text = device?.name ?: "设备不存在"; textSize = 22f })
        device ?: return
        for (dp in StubCloud.dataPoints(devId)) {
            val value = device.dps[dp.dpId.toString()]
            rows.addView(TextView(this).apply {
                text = "${dp.name}: " + when (value) { null -> "-"; true -> "开"; false -> "关"; else -> "$value${dp.unit}" }
                textSize = 18f
                setPadding(0, 30, 0, 30)
                setOnClickListener {
                    StubCloud.publishDps(devId, mapOf(dp.dpId.toString() to next(dp, value)))
                    show()
                }
            })
        }
    }

    private fun next(dp: StubDp, value: Any?): Any = when (dp.type) {
        "bool" -> value != true
        "enum" -> dp.range[(dp.range.indexOf(value) + 1) % dp.range.size]
        else -> ((value as? Int ?: dp.min) + maxOf(dp.step, 1)).let { if (it > dp.max) dp.min else it }
    }
}
