/*
 * Message-centre screen. `initView` sets the title, back button and a vertical layout for
 * `rv_message_list`, then `TuYaMessage` asks the Tuya SDK for the message list. On success the
 * messages are copied into `list` and a new `AdapterMessage` is attached; on error the SDK's
 * message is shown as a toast.
 */
package com.cyvabex.smart.ui.activity.person

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyvabex.smart.R
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.ui.adapter.AdapterMessage
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.message.MessageBean

class MessageActivity : BaseActivity() {
    private var adapter: AdapterMessage? = null
    private var list: MutableList<MessageBean> = ArrayList()
    override fun initData() {}
    override fun initView() {
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "消息中心"
        val iv_title_back = findViewById<ImageView>(R.id.iv_title_back)
        iv_title_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        val rv_message_list = findViewById<RecyclerView>(R.id.rv_message_list)
        rv_message_list.setLayoutManager(LinearLayoutManager(this))
        TuYaMessage()
    }

    private fun TuYaMessage() {
        // Clearing first means that if this runs again, the list holds only the latest result
        // rather than an appended copy.
        list.clear()
        TuyaHomeSdk.getMessageInstance().getMessageList(object : ITuyaDataCallback<List<MessageBean>> {
            override fun onSuccess(result: List<MessageBean>) {
                list.addAll(result)
                // A new adapter is created over `list` on each success, not notified in place.
                adapter = AdapterMessage(list)
                findViewById<RecyclerView>(R.id.rv_message_list).setAdapter(adapter)
            }

            override fun onError(errorCode: String, errorMessage: String) {
                ToastUtil.show(this@MessageActivity, errorMessage)
            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.activity_message
    }

    override fun start() {}
}
