/*
 * Looks up a device location from cached fixes, choosing a provider through Criteria. With no
 * enabled provider matching the criteria, getBestLocation reads the network provider's cached fix.
 * Otherwise it needs a location permission and takes the most accurate last-known fix across
 * enabled providers. If there is none, it requests one network update and returns the network
 * cache. No call waits for a new fix, so every result is a cached Location or null.
 */
package com.cyvabex.smart.uitl

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.app.ActivityCompat

class LocationUtil {

    companion object {

        /**
         * Registered for one network update in getLngAndLatWithNetwork. It only logs; the fix is read
         * back through getLastKnownLocation.
         */
        private val locationListener : LocationListener = object : LocationListener {
            override fun onLocationChanged(loc : Location) {
                Log.e("LocationUtil", "==onLocationChanged==")
            }

            override fun onProviderDisabled(provider : String) {
            }

            override fun onProviderEnabled(provider : String) {
            }

            override fun onStatusChanged(provider : String, status : Int, extras : Bundle) {
            }
        }

        fun getBestLocation(context : Context) : Location? {
            //如果 GPS 不能提供更好的选择提供商
            val criteria = Criteria().also {
                // Choose low power consumption
                it.powerRequirement = Criteria.POWER_LOW
                // Indicates whether altitude information is required
                it.isAltitudeRequired = true
                // Indicates a preference for bearing accuracy
                it.bearingAccuracy = Criteria.ACCURACY_MEDIUM

                // Sets the preferred location collection accuracy
                it.accuracy = Criteria.ACCURACY_FINE
            }

            // With enabledOnly true, getBestProvider returns null when no enabled provider fits
            // the altitude, bearing, power and accuracy criteria, and TextUtils.isEmpty treats
            // that null as empty.
            val provider = getLocationManager(context).getBestProvider(criteria, true)
            var bestLocation : Location?
            bestLocation = if(TextUtils.isEmpty(provider)) {
                getNetWorkLocation(context)

            } else {
                //获取最后一次已知的位置信息
                if(ActivityCompat.checkSelfPermission(
                        context, Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                        context, Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Either coarse or fine permission is enough to go on; with neither, null is
                    // returned before any provider is queried.
                    return null
                } else {
                    getLastKnownLocation(getLocationManager(context), context)
                }
            }

            return bestLocation
        }


        /**
         * Reached only after getBestLocation's permission check; it performs no check of its own.
         */
        private fun getLastKnownLocation(manager : LocationManager, context : Context) : Location? {

            //返回当前可用的位置提供者的名称列表
            val providers = manager.getProviders(true)
            var bestLocation : Location? = null
            for(provider in providers) {
                // Providers with no cached fix are skipped. Accuracy is a radius in metres, so the
                // smaller value wins, e.g. 20 m beats 65 m, and on a tie the earlier provider
                // stays.
                var l : Location? = manager.getLastKnownLocation(provider) ?: continue
                if(bestLocation == null || l!!.accuracy < bestLocation.accuracy) {
                    bestLocation = l
                }
            }
            if(bestLocation == null) {
                // 没获取到位置时改用网络定位
                return getLngAndLatWithNetwork(context)

            }
            return bestLocation

        }


        private fun getLngAndLatWithNetwork(context : Context) : Location? {
            // 利用网络获取经度纬度
            var locationManager : LocationManager? = null
            if(ActivityCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
            }
            locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Each call asks for one network update, after which the listener is removed. The
            // return is whatever is cached now and may be null before that update arrives.
            locationManager.requestSingleUpdate(
                LocationManager.NETWORK_PROVIDER, locationListener, null
            )
            return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)

        }


        private fun getNetWorkLocation(context : Context) : Location? {
            // 获取定位服务
            val mLocationManager : LocationManager = getLocationManager(context)
            // 通过网络获取位置
            if(ActivityCompat.checkSelfPermission(
                    context, Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return null
            }
            // Returns null when coarse permission is missing or the network provider is disabled;
            // otherwise it returns that provider's cached fix, which may itself be null.
            return if(mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) mLocationManager.getLastKnownLocation(
                LocationManager.NETWORK_PROVIDER
            ) else null
        }

        /**
         * Fetches the system LocationManager on each call; getBestLocation calls it twice on the
         * path that has a provider.
         */
        private fun getLocationManager(context : Context) : LocationManager {
            return context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }

    }

}
