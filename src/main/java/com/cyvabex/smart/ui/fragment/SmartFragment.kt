/*
 * Shows the current home's scenes in a two-column grid and lets the user run, enable or disable,
 * edit, delete or add them. Two tab buttons set `type`, and each scene load keeps only manual
 * scenes (no conditions) or only automations (with conditions). The list reloads from the Tuya
 * scene manager on resume, on a tab click and whenever a `SceneBean` is posted on EventBus. Every
 * load builds a new adapter over the shared `list` and reattaches its click handlers. `initView`
 * must run before clicks, because it wires the listeners and looks up the scene service used for
 * add and edit.
 */
package com.cyvabex.smart.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvabex.smart.R
import com.cyvabex.smart.api.TuYaApiService
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseFragment
import com.cyvabex.smart.ui.adapter.AdapterSmart
import com.cyvabex.smart.uitl.ToastUtil
import com.lxj.xpopup.XPopup
import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.scene.SceneBean
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.scene.business.api.ITuyaSceneBusinessService
import com.tuya.smart.sdk.api.IResultCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SmartFragment : BaseFragment(), View.OnClickListener {

    private val TAG = "SmartFragment"
    private var mTitle: String = ""
    /**
     * 1 selects manual scenes; any other value selects automations. It is read inside the load
     * callback, so it must be set before a reload starts.
     */
    private var type = 1
    private var adapter: AdapterSmart? = null
    /**
     * The same list object is handed to each new adapter. It is cleared and refilled in place
     * rather than replaced.
     */
    private var list: MutableList<SceneBean> = arrayListOf()
    private val ADD_SCENE_REQUEST_CODE = 1001
    private val EDIT_SCENE_REQUEST_CODE = 1002
    private var iTuyaSceneBusinessService: ITuyaSceneBusinessService? = null

    companion object {
        /**
         * The title goes straight into `mTitle`; the arguments bundle stays empty.
         */
        fun getInstance(title: String): SmartFragment {
            val fragment = SmartFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_smart
    }


    override fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_smart_add).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.bt_smart_title1).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.bt_smart_title2).setOnClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.rv_smart_list).layoutManager = GridLayoutManager(activity, 2)
        // The service is found by interface name and may be null. Add and edit calls use `?.`, so
        // they do nothing in that case.
        iTuyaSceneBusinessService = MicroContext.findServiceByInterface(ITuyaSceneBusinessService::class.java.name)
    }

    override fun lazyLoad() {
        // Registration happens here, not in `initView`, so scene events only trigger reloads once
        // lazy loading has run.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun SmartSceneList() {
        // Each reply empties the shared list and refills it from the filtered result, so
        // overlapping loads do not add up. A reply after the view is gone is dropped.
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(UriConstant.homeId, object : ITuyaResultCallback<List<SceneBean>> {
            override fun onSuccess(result: List<SceneBean>) {
                if (view == null) return
                list.clear()
                // Manual scenes have no conditions, automations have conditions
                for (resultBean in result) {
                    // Example: a result of three scenes where one has conditions gives two rows
                    // for type 1 and one row for type 2.
                    if (type == 1){
                        if (resultBean.conditions == null) {
                            list.add(resultBean)
                        }
                    }else{
                        if (resultBean.conditions != null) {
                            list.add(resultBean)
                        }
                    }
                }
                // A fresh adapter replaces the old one on every reply, so the item and child
                // listeners must be attached again right after.
                adapter = AdapterSmart(list,type)
                requireView().findViewById<RecyclerView>(R.id.rv_smart_list).adapter = adapter
                adapterOnClick()
                // The `ll_smart_title` layout is shown only when the filter leaves no scenes, and
                // hidden otherwise.
                if (adapter!!.data.size <= 0) {
                    requireView().findViewById<LinearLayout>(R.id.ll_smart_title).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_smart_title).visibility = View.GONE
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                Log.e(TAG, "获取全部场景getSceneList=====>" + UriConstant.homeId + "/" + errorCode + "/" + errorMessage)
            }
        })
    }

    private fun adapterOnClick() {
        // Positions index `adapter.data`, the filtered list for the current tab, so ids always
        // come from the scene that is shown.
        adapter!!.setOnItemClickListener { _, _, position ->
            SmartOk(adapter!!.data[position].id)
        }
        adapter!!.setOnItemLongClickListener { _, _, position ->
            XPopup.Builder(activity)
                    .asConfirm("确认删除？", "确认删除${adapter!!.data[position].name}?") {
                        //删除
                        TuYaApiService.TuYaDeleteScene(adapter!!.data[position].id)
                    }
                    .show()
            // Returning true consumes the long press, so the plain click that runs the scene does
            // not also fire.
            true
        }
        // Child clicks are only reported for views registered here, so a new clickable view in the
        // row must be added to this call.
        adapter!!.addChildClickViewIds(R.id.bt_smart_ok, R.id.tv_adapter_smart_bj)
        adapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.bt_smart_ok -> {
                    // Sends the opposite of the current flag. An enabled scene is sent `false`, a
                    // disabled one `true`.
                    TuYaApiService.enableScene(adapter!!.data[position].id, !adapter!!.data[position].isEnabled)
                }
                R.id.tv_adapter_smart_bj -> {
                    iTuyaSceneBusinessService?.editScene(requireActivity(), UriConstant.homeId, adapter!!.data[position], EDIT_SCENE_REQUEST_CODE)
                }
            }
        }
    }

    private fun SmartOk(sceneId: String) {
        TuyaHomeSdk.newSceneInstance(sceneId).executeScene(object : IResultCallback {
            override fun onSuccess() {
                // When the fragment is detached, `activity ?: return` skips the toast instead of
                // failing.
                ToastUtil.show(activity ?: return, "成功")
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                // Shows the SDK message, or the error code as text when the message is null.
                ToastUtil.show(activity ?: return, errorMessage ?: "$errorCode")
            }
        })
    }

    /**
     * Runs on the main thread. The event's scene is ignored; any post just reloads the list for
     * the current tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBusSmart(scene: SceneBean) {
        SmartSceneList()
        Log.e(TAG, "receiveEventBusSmart==============>我在这里了")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_smart_title1 -> {
                // The tab is set before its colors and backgrounds change and before the reload,
                // so the reply filters by the new tab.
                type = 1
                requireView().findViewById<Button>(R.id.bt_smart_title1).setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_fa8a55))
                requireView().findViewById<Button>(R.id.bt_smart_title2).setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_000000))
                requireView().findViewById<Button>(R.id.bt_smart_title1).setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.bg_toplift_topright_ffffff_10))
                requireView().findViewById<Button>(R.id.bt_smart_title2).setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.bg_toplift_topright_f2f2f2_10))
                SmartSceneList()
            }
            R.id.bt_smart_title2 -> {
                type = 2
                requireView().findViewById<Button>(R.id.bt_smart_title1).setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_000000))
                requireView().findViewById<Button>(R.id.bt_smart_title2).setTextColor(ContextCompat.getColor(requireActivity(), R.color.color_fa8a55))
                requireView().findViewById<Button>(R.id.bt_smart_title1).setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.bg_toplift_topright_f2f2f2_10))
                requireView().findViewById<Button>(R.id.bt_smart_title2).setBackground(ContextCompat.getDrawable(requireActivity(), R.drawable.bg_toplift_topright_ffffff_10))
                SmartSceneList()
            }
            R.id.iv_smart_add -> {
                iTuyaSceneBusinessService?.addScene(requireActivity(), UriConstant.homeId, ADD_SCENE_REQUEST_CODE)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // No load is attempted while `homeId` is 0.
        if (UriConstant.homeId != 0L) {
            SmartSceneList()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from the add and edit screens arrive here with the request codes above, but only
        // the log runs. Refreshing relies on `onResume` and EventBus.
        Log.e(TAG, "===================>onActivityResult到我这里了")
    }

}
