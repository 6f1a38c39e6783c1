/*
 * Shows the current home's members and devices in two lists, both loaded from the Tuya home SDK
 * with `UriConstant.homeId`. `initData` registers the activity with EventBus and `onDestroy`
 * unregisters it, so while the screen lives, any posted `MemberBean` reloads the member list.
 * `initView` sets up the views, starts both queries, opens `FamilyAddManagementActivity` from the
 * add button and opens a rename popup from the title row. The SDK callbacks fill the backing lists
 * and attach fresh adapters, and the member adapter gets a long-press handler that confirms before
 * removing a member.
 */
package com.cyvabex.smart.ui.activity.person

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyvabex.smart.R
import com.cyvabex.smart.api.TuYaApiService
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseActivity
import com.cyvabex.smart.ui.adapter.AdapterFamilyManagement
import com.cyvabex.smart.ui.adapter.AdapterHome
import com.cyvabex.smart.uitl.ToastUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.bean.MemberBean
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback
import com.tuya.smart.sdk.bean.DeviceBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyManagementActivity : BaseActivity() {

    private val TAG: String = "FamilyManagementActivity"

    var adapter: AdapterFamilyManagement? = null
    private var adapterHome: AdapterHome? = null
    /**
     * The member adapter is built over this same list object, so clearing or filling it changes
     * what the adapter holds.
     */
    var list: MutableList<MemberBean> = ArrayList()
    private var listHome: MutableList<DeviceBean> = ArrayList()
    override fun initData() {
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "家庭管理"
        val iv_title_back = findViewById<ImageView>(R.id.iv_title_back)
        iv_title_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        val rv_family_list = findViewById<RecyclerView>(R.id.rv_family_list)
        rv_family_list.setLayoutManager(LinearLayoutManager(this))
        val rv_family_list1 = findViewById<RecyclerView>(R.id.rv_family_list1)
        rv_family_list1.setLayoutManager(LinearLayoutManager(this))
        val family_management_name = findViewById<TextView>(R.id.family_management_name)
        // The name shown here is read once from `UriConstant.homeName`; the rename popup below
        // writes to the `home_name` view instead.
        family_management_name.text = UriConstant.homeName
        // Both queries are asynchronous, so the lists stay empty until their callbacks run.
        TuYaMemberList()
        TuYaRoom()
        val add_user = findViewById<Button>(R.id.add_user)
        add_user.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@FamilyManagementActivity, FamilyAddManagementActivity::class.java))
            }
        })
        val rl_person_title1 = findViewById<RelativeLayout>(R.id.rl_person_title1)
        rl_person_title1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                XPopup.Builder(this@FamilyManagementActivity)
                        .asInputConfirm(
                                "修改家庭名称", null,
                                object : OnInputConfirmListener {
                                    override fun onConfirm(text: String) {
                                        // Sends the typed name together with
                                        // `UriConstant.listRoom`, then shows it in `home_name` at
                                        // once, without waiting for any result.
                                        TuYaApiService.TuYaHomeName(text, UriConstant.listRoom)
                                        findViewById<TextView>(R.id.home_name).text = text
                                    }
                                })
                        .show()
            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.activity_family_management
    }

    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread whatever thread posted it, so the adapter and views can be
     * touched here; the event's content is ignored and any `MemberBean` triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBusFamilyAdd(bean: MemberBean) {
        TuYaMemberList()
        Log.e(TAG,"============>刷新家庭成员列表")
    }

    //获取家庭成员列表
    private fun TuYaMemberList() {
        // Clearing before the query keeps a refresh from appending the same members a second time;
        // the attached adapter is told at once, so its rows never point past the emptied list.
        list.clear()
        // On the first call from `initView` no adapter exists yet, so this only notifies on later
        // refreshes.
        adapter?.notifyDataSetChanged()
        TuyaHomeSdk.getMemberInstance().queryMemberList(UriConstant.homeId, object : ITuyaGetMemberListCallback {
            override fun onSuccess(memberBeans: List<MemberBean>) {
                list.addAll(memberBeans)
                // Each successful query replaces the adapter with a new one over `list`, so the
                // long-press handler must be attached again every time.
                adapter = AdapterFamilyManagement(list)
                findViewById<RecyclerView>(R.id.rv_family_list).setAdapter(adapter)
                adapter?.setOnItemLongClickListener(object :OnItemLongClickListener{
                    override fun onItemLongClick(
                        quickAdapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ): Boolean {
                        XPopup.Builder(this@FamilyManagementActivity).asConfirm(
                            "确认删除？",
                            "确认删除" + adapter!!.data[position].nickName + "?",
                            object : OnConfirmListener {
                                override fun onConfirm() {
                                    // Only the removal request is sent here; this handler does not
                                    // reload the list itself.
                                    TuYaApiService.TuYaRemoveMember(adapter!!.data[position].memberId)
                                }
                            }).show()
                        // Returning true consumes the long press.
                        return true
                    }
                })

            }

            // On failure the list stays empty, because it was cleared before the query, and the
            // SDK's message is shown as a toast.
            override fun onError(errorCode: String, error: String) {
                ToastUtil.show(this@FamilyManagementActivity, error)

            }
        })
    }

    /**
     * Copies every device of the home detail into `listHome`. For example, a `deviceList` of 3
     * devices gives 3 rows in `rv_family_list1`, and a new `AdapterHome` is set on each success.
     */
    fun TuYaRoom() {
        listHome.clear()
        val mHomeManager = TuyaHomeSdk.newHomeInstance(UriConstant.homeId)
        mHomeManager.getHomeDetail(object : ITuyaHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {
                for (deviceBean in bean.deviceList) {
                    listHome.add(deviceBean)
                }
                adapterHome = AdapterHome(listHome)
                findViewById<RecyclerView>(R.id.rv_family_list1).setAdapter(adapterHome)
            }

            override fun onError(errorCode: String, errorMsg: String) {
                ToastUtil.show(this@FamilyManagementActivity, errorMsg)
            }
        })
    }
}
