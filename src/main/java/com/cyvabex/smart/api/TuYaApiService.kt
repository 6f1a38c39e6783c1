/*
 * Wraps the TuyaHomeSdk calls the app uses in static companion functions: sending codes,
 * registering, logging in by code or password, loading or creating a home, and editing homes,
 * members, rooms, scenes and push settings. Results come back through SDK callbacks, many of them
 * named callback classes, which show toasts, post to EventBus or write into the shared UriConstant
 * fields. UriConstant holds the session state. Code login fills phone and user name, and
 * TuYaHomeList fills homeId, homeName, lat and lon. Later calls such as TuYaHomeName, tuYaAddRoom
 * and tuYaremoveRoom read homeId from it, so they act on whatever home the list step selected.
 */
package com.cyvabex.smart.api

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Button
import com.cyvabex.smart.MainActivity
import com.cyvabex.smart.MyApplication
import com.cyvabex.smart.uitl.AppUtils
import com.cyvabex.smart.uitl.LocationUtil
import com.cyvabex.smart.uitl.ToastUtil
import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.api.service.MicroServiceManager
import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.bean.MemberBean
import com.tuya.smart.home.sdk.bean.MemberWrapperBean
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr
import com.tuya.smart.home.sdk.bean.scene.SceneBean
import com.tuya.smart.home.sdk.bean.scene.SceneCondition
import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule
import com.tuya.smart.home.sdk.bean.scene.condition.rule.TimerRule
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.wrapper.api.TuyaWrapper
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

//涂鸦API
class TuYaApiService {
    /**
     * The functions keep no state of their own; anything they keep is written to UriConstant.
     */
    companion object{

        //发送验证码
        fun TuYaYZM(phone: String, yzm: Button,type:Int) {
            // The Button goes to TuYaYzmCallback, and type is passed through unchanged to the SDK
            // with the fixed "86" code.
            TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(phone, "", "86",type, TuYaYzmCallback(yzm))
        }

        //用户手机号注册
        fun TuYaRegistered(context: Activity, phone: String, pass: String, code: String) {
            // The activity, phone and password go to TuYaRegisteredCallback, so that callback
            // still has them once registration completes.
            TuyaHomeSdk.getUserInstance().registerAccountWithPhone("86", phone, pass, code, TuYaRegisteredCallback(context, phone, pass))
        }

        //验证码获取登录
        fun TuYaCodeOk(context: Activity, phone: String, yzm: String) {
            // On success the session fields are filled before TuYaHomeList runs, because that step
            // builds a default home name from UriConstant.phone.
            TuyaHomeSdk.getUserInstance().loginWithPhone("86", phone, yzm, object : ILoginCallback {
                // 返回用户信息
                override fun onSuccess(user: User) {
                    //进入APP首页
                    TuyaWrapper.onLogin()
                    UriConstant.phone= user.mobile
                    UriConstant.userName= user.nickName!!
                    UriConstant.oneApp="yes"
                    TuYaHomeList(context)
                }

                // 返回相关错误，错误码和错误信息
                override fun onError(code: String, error: String) {
                    // A failed login only shows the SDK message, and the current screen stays
                    // open.
                    ToastUtil.show(context,error)
                }
            })
        }

        //密码登录
        fun TuYaLogin(context: Activity, phone: String, pass: String) {
            // All result handling is left to TuYaLoginCallback, which receives the activity.
            TuyaHomeSdk.getUserInstance().loginWithPhonePassword("86", phone, pass, TuYaLoginCallback(context))
        }

        //获取当前用户家庭列表
        fun TuYaHomeList(context: Activity) {
            // This list collects the returned homes so the same object can be posted on EventBus.
            val list: MutableList<HomeBean> = ArrayList()
            TuyaHomeSdk.getHomeManagerInstance().queryHomeList(
                object : ITuyaGetHomeListCallback {
                    override fun onSuccess(homeBeans: List<HomeBean>) {
                        list.addAll(homeBeans)
                        if (homeBeans.isNotEmpty()) {
                            // A home is selected only while homeId is still 0. If a home is
                            // already selected, it is kept and nothing is posted, but MainActivity
                            // still opens.
                            if (UriConstant.homeId==0L){
                                UriConstant.homeId=homeBeans[0].homeId
                                UriConstant.homeName=homeBeans[0].name
                                UriConstant.lat=list[0].lat
                                UriConstant.lon=list[0].lon
                                // The family bundle service gets the same home id, so its screens
                                // match UriConstant.homeId.
                                val service = MicroServiceManager.getInstance()
                                    .findServiceByInterface(AbsBizBundleFamilyService::class.java.name) as AbsBizBundleFamilyService
                                service.currentHomeId = homeBeans[0].homeId
                                EventBus.getDefault().post(list)
                            }
                            val startApp = Intent(context, MainActivity::class.java)
                            // NEW_TASK plus the finish() below replaces the calling screen with
                            // MainActivity.
                            startApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(startApp)
                            context.finish()
                        } else {
                            // With no homes, a new one is created. A known location supplies lat,
                            // lon and address first; otherwise the values already in UriConstant
                            // are used.
                            val location = LocationUtil.getBestLocation(context)
                            if (location!=null){
                                UriConstant.lat = location.getLatitude()
                                UriConstant.lon = location.getLongitude()
                                UriConstant.address=AppUtils.getAddress(context,UriConstant.lon,UriConstant.lat)
                            }
                            //创建新家庭
                           if (UriConstant.phone.indexOf("-")!=-1){
                              val  phone=UriConstant.phone
                               val index=UriConstant.phone.indexOf("-")+1
                               val number =phone.substring(index)
                               Log.e("JZVD","=================>"+number)
                               TuYacreateHome(context, "${number}的家")
                           }else{
                               TuYacreateHome(context, "${UriConstant.phone}的家")
                              }
                        }
                    }

                    // A failed query shows and logs the message, and no screen change happens.
                    override fun onError(errorCode: String, error: String) {
                        ToastUtil.show(context,error)
                        Log.e("MainActivity", "获取家庭列表queryHomeList=====>" + error)
                    }
                })
        }

        //创建新家庭
        fun TuYacreateHome(context:Activity,name: String) {
            // The empty list and the activity go to TuYaCreateHomeCallback, which handles the
            // newly created home.
            val list: MutableList<HomeBean> = ArrayList()
            TuyaHomeSdk.getHomeManagerInstance().createHome(
                name, UriConstant.lon, UriConstant.lat, UriConstant.address, UriConstant.listRoom,
                TuYaCreateHomeCallback(context,list))
        }

        /*********************家庭管理********************/
        /**
         * 家庭名称修改
         */
        fun TuYaHomeName(name:String,rooms:List<String>){
            // The coordinates and address come from UriConstant. homeName changes only after
            // onSuccess, so a failed update leaves the old name.
            TuyaHomeSdk.newHomeInstance(UriConstant.homeId).updateHome(name,UriConstant.lon, UriConstant.lat, UriConstant.address,rooms,true,object :IResultCallback{
                override fun onError(code: String?, error: String?) {
                    // If the error text is null, the code is shown instead.
                    ToastUtil.show(MyApplication.context,error ?: "$code")
                }

                override fun onSuccess() {
                    ToastUtil.show(MyApplication.context,"修改成功")
                    UriConstant.homeName=name
                }

            })
        }

        /**
         * 家庭成员管理
         * 1.添加成员
         */
        fun TuYaAddMember(bean: MemberWrapperBean){
            TuyaHomeSdk.getMemberInstance().addMember(bean,object :ITuyaDataCallback<MemberBean>{
                override fun onSuccess(result: MemberBean?) {
                    ToastUtil.show(MyApplication.context,"添加成功")
                    // The returned MemberBean, which the type allows to be null, is posted as the
                    // change notice.
                    EventBus.getDefault().post(result)
                }

                override fun onError(errorCode: String, errorMessage: String) {
                    ToastUtil.show(MyApplication.context,errorMessage)
                }

            })
        }
        /**
         * 2.移除成员
         */
        fun TuYaRemoveMember(memberId:Long){
            // The removal result is handled only by TuYaRemoveMemberCallback.
            TuyaHomeSdk.getMemberInstance().removeMember(memberId,TuYaRemoveMemberCallback())
        }

        /**
         * 3.修改用户昵称
         */
        fun TuYaUserName(nickName:String){
            // The nickname change result goes to TuYaUserNameCallback.
            TuyaHomeSdk.getUserInstance().reRickName(nickName,TuYaUserNameCallback())
        }
        /**
         * 4.修改用户信息
         */
        fun TuYaUpdateUserInfo(){
            // The refreshed user info is delivered to TuYaUpdateUserInfoCallback.
            TuyaHomeSdk.getUserInstance().updateUserInfo(TuYaUpdateUserInfoCallback())
        }

        /**
         * 场景操作
         * 1.remove-删除一个涂鸦场景
         */
        fun TuYaDeleteScene(sceneId:String){
            TuyaHomeSdk.newSceneInstance(sceneId).deleteScene(object :IResultCallback{
                override fun onError(errorCode: String, errorMessage: String) {
                    ToastUtil.show(MyApplication.context,errorMessage)
                }

                override fun onSuccess() {
                    ToastUtil.show(MyApplication.context,"删除成功")
                    // A freshly built SceneBean is posted as the deletion signal; nothing in this
                    // code sets which scene it refers to.
                    EventBus.getDefault().post(SceneBean())
                }

            })
        }

        /**
         * 场景禁用/启用
         */
        fun enableScene(sceneId:String,type:Boolean){
            // true enables and false disables. The sceneId picks the instance and is also passed
            // to the call.
            if (type){
                //启用
                TuyaHomeSdk.newSceneInstance(sceneId).enableScene(sceneId,EnableSceneCallback())
            }else{
                //2.禁用
                TuyaHomeSdk.newSceneInstance(sceneId).disableScene(sceneId,DisableSceneCallback())
            }
        }

        /**
         * 场景条件
         * 1.定时任务
         */
        fun conditionList(content: String,time:String): SceneCondition {
            // content is a comma-separated list of weekday names, and time is the start time
            // handed to the timer rule.
            val preConditionExpr = PreConditionExpr()
            val split = content.split(",")
            val map = LinkedHashMap<String, String>()
            var pattern:String?=null
            map.put("周日", "0")
            map.put("周一", "0")
            map.put("周二", "0")
            map.put("周三", "0")
            map.put("周四", "0")
            map.put("周五", "0")
            map.put("周六", "0")
            for (i in split) {
                // Names outside the seven keys leave the map unchanged, but the loop below still
                // appends them to pattern.
                when (i) {
                    "周一" -> map.put(i,"1")
                    "周三" -> map.put(i,"1")
                    "周二" -> map.put(i,"1")
                    "周五" -> map.put(i,"1")
                    "周六" -> map.put(i,"1")
                    "周四" -> map.put(i,"1")
                    "周日" -> map.put(i,"1")
                }
                // pattern joins the names without separators: "周一,周三" becomes "周一周三". Empty
                // content leaves one empty piece, so pattern is "".
                if (pattern==null){
                    pattern=i
                }else{
                    pattern+=i
                }
            }

            var patterns:String?=null
            // The LinkedHashMap keeps insertion order, Sunday through Saturday, so patterns is
            // always seven characters. For example, "周一,周三" gives "0101000".
            for ((k, v) in map) {
                //k是键值对Map中的key,v是键值对Map中的value
                if (patterns==null){
                    patterns=v
                }else{
                    patterns+=v
                }
            }
            preConditionExpr.loops = "1111111"
            preConditionExpr.start = time
            preConditionExpr.end = "23:59"

            Log.e("ConditionLIst","============>"+patterns+"/"+pattern+"/"+content)
            var date:String?=null
            // date is built as year, two-digit month and two-digit day. The month is shifted by
            // one because Calendar.MONTH starts at 0.
            val calendar = Calendar.getInstance();
            val year = calendar.get(Calendar.YEAR);
            val month = calendar.get(Calendar.MONTH)+1;
            val day = calendar.get(Calendar.DATE)
            // The four branches pad whichever part is below 10. Month 3 and day 7 give
            // year+"0307"; month 11 and day 5 give year+"1105".
            if (month>=10&&day>=10){
                date=""+year+month+day
            }else if (month<10&&day<10){
                date=""+year+"0"+month+"0"+day
            }else if (month<10){
                date=""+year+"0"+month+day
            }else{
                date=""+year+month+"0"+day
            }
            Log.e("ConditionLIst","日期=====>"+year.toString()+"/"+month.toString()+"/"+day.toString()+"/"+date)
            // The timer uses the fixed Asia/Shanghai zone. pattern is the display text, patterns
            // is the weekday mask, and time and today's date complete the rule.
            return SceneCondition.createTimerCondition(pattern, "定时任务", "timer", TimerRule.newInstance("Asia/Shanghai",patterns, time,date))
        }

        /**
         * 2.天气
         */
        fun ruleWeather(placeFacadeBean: PlaceFacadeBean, type:String, rule: Rule): SceneCondition {
            // This only forwards to the SDK factory; the place, type string and rule are used
            // exactly as given.
            return SceneCondition.createWeatherCondition(placeFacadeBean, type, rule)
        }

        //家庭管理
        fun tuYaGetService(): AbsBizBundleFamilyService {
            // This repeats the lookup used in TuYaHomeList. The as cast throws if nothing is
            // registered under that interface name.
            return MicroServiceManager.getInstance()
                .findServiceByInterface(AbsBizBundleFamilyService::class.java.name) as AbsBizBundleFamilyService
        }

        /**
         * 获取推送状态
         */
        fun tuYaGetPushStatus(){
            // The status arrives only through TuYaGetPushStatusCallback; nothing is returned here.
            TuyaHomeSdk.getPushInstance().getPushStatus(TuYaGetPushStatusCallback())
        }

        /**
         * 设置推送状态
         */
        fun tuYaSetPushStatus(open: Boolean){
            // open is sent to the server unchanged, and the outcome goes to
            // TuYaSetPushStatusCallback.
            TuyaHomeSdk.getPushInstance().setPushStatus(open,TuYaSetPushStatusCallback())
        }

        /**
         * 添加房间
         */
        fun tuYaAddRoom(name:String){
            // The room is added to the home held in UriConstant.homeId, not to a home passed in by
            // the caller.
            TuyaHomeSdk.newHomeInstance(UriConstant.homeId).addRoom(name,TuYaAddRoomCallback())
        }

        /**
         * 修改房间
         */
        fun tuYaUpdateRoom(roomId:Long,name:String){
            // The room is addressed by id alone, independent of the current homeId.
            TuyaHomeSdk.newRoomInstance(roomId).updateRoom(name,TuYaUpdateRoomCallback())
        }

        /**
         * 删除房间
         */
        fun tuYaremoveRoom(roomId: Long){
            // The removal goes through the current homeId, so roomId must belong to that home.
            TuyaHomeSdk.newHomeInstance(UriConstant.homeId).removeRoom(roomId,TuYaRemoveRoomCallback())
        }

        /**
         * 房间添加设备
         */
        fun tuYaAddDevice(roomId: Long,devId:String){
            // devId is attached to the room given by roomId, and the result goes to
            // TuYaAddDeviceCallback.
            TuyaHomeSdk.newRoomInstance(roomId).addDevice(devId,TuYaAddDeviceCallback())
        }

        /**
         * 注册推送设备
         */
        fun tuYaDevice(aliasId:String){
            // aliasId is registered with a fixed push provider string, and the result goes to
            // TuYaDeviceCallback.
            TuyaHomeSdk.getPushInstance().registerDevice(aliasId,"umeng",TuYaDeviceCallback())
        }

    }
}
