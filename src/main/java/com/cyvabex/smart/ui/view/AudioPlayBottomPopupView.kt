/*
 * Shows the entries of bean.data in a bottom-sheet list and lets the user switch which entry is
 * the current one. A tap clears the pos flag on the previous row, sets it on the tapped row and
 * redraws the whole list. It then posts the tapped Data object on the default EventBus and
 * remembers its index. The close label dismisses the sheet, whose height is capped at 85% of the
 * window.
 */
package com.cyvabex.smart.ui.view

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvabex.smart.R
import com.cyvabex.smart.mvp.model.bean.life.SearchDetailsBean
import com.cyvabex.smart.ui.adapter.AdapterAudioPlay
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import org.greenrobot.eventbus.EventBus

class AudioPlayBottomPopupView(
    context: Context, searchDetailsBean: SearchDetailsBean
    , position: Int
) : BottomPopupView(context) {

    private val contexts: Context = context
    private val bean: SearchDetailsBean = searchDetailsBean
    /**
     * Index of the row currently flagged; it starts at the caller's position and must be a valid
     * index into bean.data, because the first tap reads data[pos].
     */
    private var pos: Int = position

    private var adapter: AdapterAudioPlay? = null
    override fun onCreate() {
        super.onCreate()
        //播放列表
        val dialogAudioList = findViewById<RecyclerView>(R.id.rv_dialog_audio_list)
        // 初始化Adapter
        dialogAudioList.layoutManager = LinearLayoutManager(contexts)
        adapter = AdapterAudioPlay(bean.data as MutableList<SearchDetailsBean.Data>)
        dialogAudioList.adapter = adapter
        adapter?.setOnItemClickListener { _, view, position ->

            adapter!!.data[pos].pos = false
            adapter!!.data[position].pos = true
            adapter!!.notifyDataSetChanged()
            EventBus.getDefault().post(adapter!!.data[position])
            pos = position
        }
        //关闭/取消
        findViewById<TextView>(R.id.tv_dialog_audio_clase).setOnClickListener { // 关闭弹窗
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_audio_item
    }

    override fun getMaxHeight(): Int {
        // For example, a 2000 px window caps the sheet at 1700 px.
        return (XPopupUtils.getWindowHeight(contexts) * .85f).toInt()
    }

}
