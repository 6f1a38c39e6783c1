/*
 * Drives the home screen: it shows the current home's rooms as swipeable tabs, along with that
 * home's weather and name. initView needs a non-zero UriConstant.homeId. Without one it clears
 * preferences and returns to LoadingActivity. With one it calls TuYaRoom, which loads the home
 * detail, builds the tabs and then calls TuYaRegistered to resolve coordinates and fetch the
 * weather. Tapping the home name lists the user's homes. Picking one rewrites the shared
 * UriConstant fields and posts on EventBus, and the sticky subscriber then reloads the rooms and
 * the name. The subscription is opened in lazyLoad and closed in onDestroy.
 */
package com.cyvabex.smart.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import coil.Coil
import coil.request.ImageRequest

import com.cyvabex.smart.R
import com.cyvabex.smart.api.TuYaApiService
import com.cyvabex.smart.api.UriConstant
import com.cyvabex.smart.base.BaseFragment
import com.cyvabex.smart.ui.activity.home.AddActivity
import com.cyvabex.smart.ui.activity.home.RoomActivity
import com.cyvabex.smart.ui.activity.loading.LoadingActivity
import com.cyvabex.smart.ui.adapter.AdapterHomeRoom
import com.cyvabex.smart.uitl.AppUtils
import com.cyvabex.smart.uitl.LocationUtil
import com.cyvabex.smart.uitl.Preference
import com.cyvabex.smart.uitl.ToastUtil
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.ScrollIndicatorView
import com.shizhefei.view.indicator.slidebar.ColorBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.tuya.smart.activator.config.api.ITuyaDeviceActiveListener
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorManager
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.bean.RoomBean
import com.tuya.smart.home.sdk.bean.WeatherBean
import com.tuya.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment() {
    override fun lazyLoad() {
        // The subscriber is sticky, so a matching sticky event posted before this call is
        // delivered as soon as registration happens.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in lazyLoad, so the bus stops delivering to this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this)

    }

    /**
     * Runs on the main thread because it touches views. The list argument is not read; the reload
     * works from UriConstant.homeId, which the home picker has already updated.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun receiveEventBusHome(list: List<HomeBean>) {
        TuYaRoom()
        requireView().findViewById<TextView>(R.id.myhome_name).text = UriConstant.homeName
            Log.e("HomeFragment", "==============>我在这里了")
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Created in initView. TuYaRoom's success callback later gives it a room adapter, and the !!
     * there depends on initView having run first.
     */
    private var indicatorViewPager: IndicatorViewPager? = null
    private val TAG = "HomeFragment"
    override fun initView() {
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)
            .setExpandedTitleColor(ContextCompat.getColor(requireContext(), R.color.color_ffffff))

        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).setCollapsedTitleTextColor(
            ContextCompat.getColor(requireContext(), R.color.color_ffffff)
        )
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).setExpandedTitleGravity(
            Gravity.BOTTOM
        )
        requireView().findViewById<ImageView>(R.id.myhome_add).setOnClickListener {
            startActivity(Intent(activity,AddActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.myhome_name).setOnClickListener {
            TuYaHomeList()
        }
        // Zero means no home is known. The service's current home is only filled in when it is
        // still zero, so a home already chosen there is kept.
        if (UriConstant.homeId!=0L){
            val service = TuYaApiService.tuYaGetService()
            if (service.currentHomeId == 0L){
                service.currentHomeId = UriConstant.homeId
            }
            TuYaRoom()
            requireView().findViewById<TextView>(R.id.myhome_name).text = UriConstant.homeName
        }else{
            ToastUtil.show(requireContext(), "未获取到家庭，请重新登陆！")
            Preference.clearPreference()
            startActivity(Intent(requireContext(),LoadingActivity::class.java))
            requireActivity().finish()
        }

        // The selected tab text is drawn in the e04215 colour at size 18.2, and unselected tabs in
        // 717171 at size 14.
        requireView().findViewById<ScrollIndicatorView>(R.id.siv_home).setOnTransitionListener(
            OnTransitionTextListener().setColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.color_e04215
                ), ContextCompat.getColor(requireContext(), R.color.color_717171)
            ).setSize(18.199999f, 14f)
        )
        requireView().findViewById<ScrollIndicatorView>(R.id.siv_home)
            .setScrollBar(ColorBar(requireContext(), ContextCompat.getColor(requireContext(), R.color.color_e04215), 1))
        // Keeps up to two room pages on each side of the visible one alive while swiping.
        requireView().findViewById<ViewPager>(R.id.vp_home).offscreenPageLimit = 2;
        indicatorViewPager = IndicatorViewPager(requireView().findViewById<ScrollIndicatorView>(R.id.siv_home),
            requireView().findViewById<ViewPager>(R.id.vp_home)
        )
        requireView().findViewById<ImageView>(R.id.iv_home_search).setOnClickListener{
            startActivity(Intent(requireContext(),RoomActivity::class.java))
        }
    }

    /**
     * Starts the SDK's device activation flow for the activator's current home. Only onDevicesAdd
     * reacts, and it reloads the room tabs so new devices appear.
     */
    private fun addDev() {
            val attachedActivity = this.activity as Activity
            val tuyaHome = TuyaDeviceActivatorImpl.getInstance()
            TuyaDeviceActivatorManager.startDeviceActiveAction(
                attachedActivity,
                tuyaHome.currentHomeId,
                object : ITuyaDeviceActiveListener {
                    override fun onExitConfigBiz() {

                    }

                    /**
                     * 配网页面打开设备面板，此处不打开设备面板。
                     * @param devId
                     */
                    override fun onOpenDevicePanel(devId: String) {}
                    /**
                     * 设备添加成功，刷新房间列表。
                     * @param deviceIds
                     */
                    override fun onDevicesAdd(deviceIds: List<String>) {
                                TuYaRoom()
                    }

                    override fun onRoomDataUpdate() {

                    }
                })
    }

    /**
     * Queries all of the user's homes and shows their names in a bottom list. The names are added
     * in the same order as homeBeans, so the popup position indexes homeBeans directly.
     */
    fun TuYaHomeList() {
        TuyaHomeSdk.getHomeManagerInstance()
            .queryHomeList(object : ITuyaGetHomeListCallback {
                override fun onSuccess(homeBeans: List<HomeBean>) {
                    val list = ArrayList<String>()
                    for (homeBean in homeBeans) {
                        list.add(homeBean.name)
                        Log.e("MainActivity", "===============>" + homeBean.homeId + "," + homeBean.name)
                    }
                    // With no homes, or once the page has left, no popup is shown and nothing changes.
                    if (homeBeans.isNotEmpty() && context != null){
                        XPopup.Builder(context).asBottomList(
                            "请选择家庭",
                            list.toArray(arrayOfNulls<String>(list.size)),
                            OnSelectListener { position, text ->
                                Log.e("MainActivity", "position===============>$position")
                                // For example, with homes [A, B], picking position 1 stores B's
                                // id, name and coordinates as the shared current home.
                                UriConstant.homeId = homeBeans[position].homeId
                                UriConstant.homeName = homeBeans[position].name
                                UriConstant.lat = homeBeans[position].lat
                                UriConstant.lon = homeBeans[position].lon
                                // The home id, name, coordinates and service home are all written
                                // before the post, so the subscriber's TuYaRoom already reads the
                                // new home id.
                                TuYaApiService.tuYaGetService().currentHomeId = homeBeans[position].homeId
                                // The posted listHome acts as a signal; receiveEventBusHome
                                // ignores its contents.
                                EventBus.getDefault().post(listHome)

                            }).show()
                    }

                }

                // The toast is skipped when the fragment is detached; the error is logged either
                // way.
                override fun onError(errorCode: String, errorMsg: String) {
                    activity?.let { ToastUtil.show(it, errorMsg) }
                    Log.e("MainActivity", "获取家庭列表queryHomeList=====>$errorMsg")
                }
            })
    }



    /**
     * Filled in by getInstance rather than through the arguments Bundle.
     */
    private var mTitle= ""

    var listHome : MutableList<HomeBean> = mutableListOf()
    companion object {
        // Builds the fragment with an empty arguments Bundle and sets mTitle directly on the new
        // instance.
        fun getInstance(title: String): HomeFragment {
            val fragment = HomeFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            fragment.mTitle = title
            return fragment
        }
    }
    /**
     * Fills in the home's location when it is missing and then fetches the weather sketch for the
     * stored coordinates. An exact 0.00 for latitude or longitude, or an empty address, counts as
     * missing.
     */
    fun TuYaRegistered(){
        // For example, lat 31.2 and lon 121.5 with an empty address still enters this block and
        // looks up the location again.
        if (UriConstant.lon==0.00||UriConstant.lat==0.00||UriConstant.address==""){
            val bestLocation = LocationUtil.getBestLocation(requireActivity())
            if (bestLocation!=null){
                UriConstant.lat = bestLocation.latitude
                UriConstant.lon = bestLocation.longitude
                UriConstant.address = AppUtils.getAddress(requireContext(), UriConstant.lon, UriConstant.lat)
            }
            // If no location was found and the stored coordinates were zero, the method stops here
            // and no weather request is made. If only the address was empty, the existing
            // coordinates pass this check.
            if (UriConstant.lat==0.00||UriConstant.lon==0.00){
                ToastUtil.show(requireContext(),"获取定位失败")
                return

            }
            // Reached only when something was missing and the coordinates are now non-zero.
            TuYaApiService.TuYaHomeName(UriConstant.homeName, mutableListOf())
        }
        TuyaHomeSdk.newHomeInstance(UriConstant.homeId)
            .getHomeWeatherSketch(UriConstant.lon, UriConstant.lat,
                object : IIGetHomeWetherSketchCallBack {
                    override fun onSuccess(bean: WeatherBean?) {
                        // The callback can arrive after the view is destroyed. Returning early
                        // keeps requireView from being called without a view.
                        if (view == null) return
                        requireView().findViewById<TextView>(R.id.myhome_tian_qi).text = bean?.condition
                        val imageView = requireView().findViewById<ImageView>(R.id.myhome_img)
                        Coil.imageLoader(imageView.context).enqueue(
                            ImageRequest.Builder(imageView.context).data(bean?.iconUrl).target(imageView).build()
                        )
                        requireView().findViewById<ImageView>(R.id.myhome_img).setColorFilter(Color.WHITE)
                        // The temperature gets a °C suffix, so a temp of 26 shows as 26°C.
                        requireView().findViewById<TextView>(R.id.myhome_text1).text = "${bean?.temp}°C"


                    }

                    override fun onFailure(errorCode: String, errorMsg: String) {
                        context?.let { ToastUtil.show(it, errorMsg) }
                        Log.e(TAG, "获取天气getHomeWeatherSketch=====>$errorMsg")
                    }
                })
    }

    /**
     * Loads the current home's detail and rebuilds the room tabs. A synthetic room named 全部 with
     * id 0 holds every device of the home and always comes first. For example, rooms [Living, Bed]
     * become the tabs [全部, Living, Bed], so tab i shows rooms[i-1].
     */
    private fun TuYaRoom() {

        TuyaHomeSdk.newHomeInstance(UriConstant.homeId)
            .getHomeDetail(object : ITuyaHomeResultCallback {
                override fun onSuccess(bean: HomeBean) {
                    // The detail can arrive after the view is gone; requireContext and the tab
                    // views need an attached fragment.
                    if (view == null) return
                    val beans: MutableList<RoomBean> = mutableListOf()
                    val roomBean = RoomBean()
                    roomBean.setName("全部")
                    roomBean.setRoomId(0L)
                    roomBean.setDeviceList(bean.deviceList)
                    beans.add(roomBean)
                    beans.addAll(bean.rooms)
                    indicatorViewPager!!.adapter =
                        AdapterHomeRoom(beans, requireContext(), childFragmentManager)

                    val listRoom = ArrayList<String>()
                    for (room in bean.rooms) {
                        listRoom.add(room.name)

                    }
                    // Holds only the real room names; the synthetic first tab is left out.
                    UriConstant.listRoom = listRoom
                    // Set before TuYaRegistered runs, so a non-empty geoName with stored non-zero
                    // coordinates skips the location lookup.
                    UriConstant.address = bean.geoName
                    // The weather is requested only after the home detail succeeds, so a failed
                    // detail request also means no weather update.
                    TuYaRegistered()
                }

                // A failure is only logged, and the tabs keep whatever adapter they had before.
                override fun onError(errorCode: String, errorMsg: String) {
                    Log.e(TAG, "获取家庭详细信息getHomeDetail=====>$errorMsg")
                }
            })
    }

}
