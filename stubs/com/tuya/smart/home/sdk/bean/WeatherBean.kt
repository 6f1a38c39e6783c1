// Stand-in for the smart-home cloud SDK (not served here): a home's weather sketch.
package com.tuya.smart.home.sdk.bean

class WeatherBean(val condition: String, val temp: String, val iconUrl: String)
