/*
 * Stateless helpers kept in a companion object, covering countdown text on a view, version and
 * device identifiers, string and number formatting, and reverse geocoding. Nothing is stored
 * between calls; each helper works from its arguments, or from MyApplication.context for the
 * device identifier.
 */
package com.cyvabex.smart.uitl

import android.content.Context
import android.content.pm.PackageManager
import android.os.CountDownTimer
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.util.TypedValue
import android.location.Geocoder
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.cyvabex.smart.MyApplication
import com.cyvabex.smart.R
import java.io.IOException
import java.util.regex.Matcher
import java.util.regex.Pattern

class AppUtils {


    companion object {

        /**
         * 验证码60s倒计时
         */
        fun CountDown(bt_yzm: TextView, context: Context) {
            // Ticks are asked for every 1 ms, but the label shows whole seconds by integer
            // division, e.g. 59400 ms left shows 59秒. The view is not disabled here; onFinish only
            // re-enables it and resets the label and colour after 60 s.
            object : CountDownTimer(60000, 1) {
                override fun onTick(millisUntilFinished: Long) {

                    bt_yzm.text = "${millisUntilFinished / 1000}秒"
                    bt_yzm.setTextColor(ContextCompat.getColor(context, R.color.color_d8d8d8))
                }

                override fun onFinish() {
                    bt_yzm.isEnabled = true
                    bt_yzm.text = "重新获取"
                    bt_yzm.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff))
                }
            }.start()
        }

        /**
         * 获取应用版本号
         */
        fun getVersion(context : Context) : Double {
            try {
                val packageManager : PackageManager = context.packageManager
                val packInfo = packageManager.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
                // The integer versionCode is widened, e.g. 12 becomes 12.0; any exception, such as
                // an unknown package name, prints its stack trace and yields 0.0.
                return packInfo.versionCode.toDouble()
            } catch(e : Exception) {
                e.printStackTrace()
            }
            return 0.0
        }

        /**
         * 将 "日期T时间" 格式的字符串转为 "日期 时间"
         */
        fun StringCreateTime(time : String) : String {
            // Splits at the first "T", e.g. "abcT10:05:00" becomes "abc 10:05:00"; with no "T",
            // indexOf gives -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
            var date = time.substring(0, time.indexOf("T"))
            // Inside its own initializer, time still means the parameter; only later lines see
            // this shadowing local.
            var time = time.substring(time.indexOf("T") + 1)

            return date + " " + time
        }






        /**
         * 获取手机IMEI码，取不到时使用ANDROID_ID
         */
        fun getIMEI() : String {
            // Uses deviceId and falls back to ANDROID_ID when deviceId is null or can't be read,
            // e.g. a SecurityException without phone permission or on Android 10 and later.
            val TelephonyMgr =
                MyApplication.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            var IMEI : String = ""
            try {
                IMEI = if(TelephonyMgr.deviceId != null) {
                    TelephonyMgr.deviceId
                } else {
                    Settings.Secure.getString(
                        MyApplication.context.applicationContext.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                }
            } catch(e : Exception) {
                e.printStackTrace()
                IMEI = Settings.Secure.getString(
                    MyApplication.context.applicationContext.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            }
            return IMEI
        }

        /**
         * 将dip转化成px
         *
         * @param context 上下文
         * @param dip     转换对象
         */
        @JvmStatic
        fun dipToPix(
            context : Context,
            dip : Int
        ) : Int {
            // Multiplies by the screen density and truncates toward zero, e.g. 10 dip at density
            // 2.75 is 27.5, returned as 27.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dip.toFloat(),
                context.resources.displayMetrics
            ).toInt()
        }

        /**
         * 判断字符串是否全部由数字组成
         */
        fun isNumeric(str : String?) : Boolean {
            // The pattern allows zero or more ASCII digits and matches() requires the whole
            // string, so "" and "123" give true and "12a" gives false; a null str makes matcher
            // throw NullPointerException.
            val pattern : Pattern = Pattern.compile("[0-9]*")
            val isNum : Matcher = pattern.matcher(str)
            return isNum.matches()
        }

        //根据经纬度获取地址信息
        fun getAddress(
            context : Context,
            lng : Double,
            lat : Double
        ) : String {
            val sb = java.lang.StringBuilder()
            val geocoder = Geocoder(context)
            Log.e("thistt", "the falg is " + Geocoder.isPresent())
            try {
                // Geocoder takes latitude first, the reverse of this method's (lng, lat) order.
                // Only IOException is caught; with no address (or no result) the result is "".
                var addresses = geocoder.getFromLocation(lat, lng, 1)


                if(!addresses.isNullOrEmpty()) {
                    val address = addresses[0]
                    //省份
                    sb.append(address.adminArea)
                    //城市
                    sb.append(address.locality)
                    for(i in 0..address.maxAddressLineIndex) {
                        if(i == 0) {
                            sb.append(address.getAddressLine(i))
                            sb.append("-")
                        }
                        if(i == 1) {
                            sb.append(address.getAddressLine(i))
                            break
                        }
                    }
                    Log.d("thistt", "地址信息--->$sb")
                }
            } catch(e : IOException) {
                Toast.makeText(context, "报错", Toast.LENGTH_LONG).show()
                e.printStackTrace()
            }
            return sb.toString()
        }



        /**
         * 将毫秒时长转换为 分:秒 格式
         */
        fun timeParse(duration : Long) : String {
            // Rounded to whole seconds, then split, e.g. 125400 ms gives "02:05" and 59600 ms
            // "01:00". Minutes have no cap, so 6000000 ms gives "100:00".
            val time = StringBuilder()
            val minute = (duration + 500) / 60000
            val seconds = (duration + 500) % 60000
            val second = seconds / 1000
            if(minute < 10) {
                time.append("0")
            }
            time.append(minute).append(":")
            if(second < 10) {
                time.append("0")
            }
            time.append(second)
            return time.toString()
        }


    }


}
